/* Stand-in for the prebuilt C++ runtime library "gnustl_shared" the app loads: nothing is needed from it here. */
