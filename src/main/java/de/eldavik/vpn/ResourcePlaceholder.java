package de.eldavik.vpn;

/**
 * Empty resource class.
 */
public final class ResourcePlaceholder
{
}
