/*
 * Builds a preference screen for picking a proxy mode (none, system or manual) and editing a
 * manual proxy's address, port, user and password, then hands the result to the hosting
 * PathFinderConfigActivity when the fragment is destroyed. onResume rebuilds every preference and
 * fills it from the activity's proxy list and active index. onPreferenceChange checks each edit,
 * shows a numbered error dialog on rejection and updates the summaries. onDestroy reads the final
 * values back from the same fields. Every step casts getActivity() to PathFinderConfigActivity, so
 * the fragment must be hosted by that activity.
 */
package de.eldavik.vpn.ncpmon;

import android.app.Activity;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.eldavik.vpn.ArrayResources;
import de.eldavik.vpn.NcpUtils;
import de.eldavik.vpn.StringIds;
import de.eldavik.vpn.XmlIds;
import de.eldavik.vpn.ncpmonlibPathFinderProxyData;

import java.util.List;

public class PathFinderProxyFragment extends PreferenceFragment
                                     implements Preference.OnPreferenceChangeListener
{
    /**
     * Copy of the activity's proxy list, fetched again by populateFields each time the preferences
     * are rebuilt.
     */
    private List<ncpmonlibPathFinderProxyData> proxyList = null;
    /**
     * Active index read from the activity: 0 means none, -1 means system, and any other value is
     * treated as the index of a manual proxy.
     */
    private int selectedIndex = 0;

    /**
     * The five preference fields are created in buildPreferences, which runs from onResume, and
     * onDestroy reads their values back.
     */
    private ListPreference modePref = null;
    private EditTextPreference ipPref = null;
    private EditTextPreference portPref = null;
    private EditTextPreference userPref = null;
    private EditTextPreference passwordPref = null;

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The screen loaded here is emptied again by buildPreferences, which adds every preference
        // in code.
        addPreferencesFromResource(XmlIds.pathfinder_proxy_fragment);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState)
    {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Rebuilding on every resume reloads all fields from the activity's current proxy list and
        // active index.
        buildPreferences();
    }

    @Override
    public void onDestroy()
    {
        // Turns the final mode choice into calls on the activity before the fragment goes away.
        int        selectedMode = 0;    // 0 = none
                                        // -1 = system
                                        // 2 = manual
        try
        {
            selectedMode = Integer.parseInt(modePref.getValue());
        }
        catch (final Exception e)
        {
            // A value that Integer.parseInt rejects, including null, is treated as mode none.
            selectedMode = 0; // none
        }
        
        // A mode other than 0, -1 or 2 matches no branch and leaves the activity unchanged.
        if (selectedMode == 0) // none
        {
            // set active cfg to 0
            ((PathFinderConfigActivity) getActivity()).setActiveIndex(0);
        }
        else if (selectedMode == -1) // system
        {
            // set active cfg to -1
            ((PathFinderConfigActivity) getActivity()).setActiveIndex(-1);
        }
        else if (selectedMode == 2) // manual
        {
            // delete all
            // set manual cfg with index 1000000
            // set active cfg to 1000000
            
            ((PathFinderConfigActivity) getActivity()).deleteAllProxies();
            // For manual mode the activity's proxies are deleted first, and then this single proxy
            // is added with index 1000000 and made active. On the next load, populateFields finds
            // it again through that index.
            ncpmonlibPathFinderProxyData newProxy = new ncpmonlibPathFinderProxyData();
            newProxy.setIpAddress(ipPref.getText());
            newProxy.setPort(portPref.getText());
            newProxy.setUserId(userPref.getText());
            newProxy.setPassword(passwordPref.getText());
            newProxy.setName("Android PathFinder Configuration");
            newProxy.setFlags(0);
            newProxy.setIndex(1000000);
            ((PathFinderConfigActivity) getActivity()).addProxy(newProxy);
            ((PathFinderConfigActivity) getActivity()).setActiveIndex(1000000);
        }
        
        // super.onDestroy runs last, after the activity has received the choice.
        super.onDestroy();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }
    
    private void buildPreferences()
    {
        final Activity activity = getActivity();
        final PreferenceScreen screen = getPreferenceScreen();
        // Clearing first stops repeated onResume calls from stacking duplicate preferences.
        screen.removeAll();
        
        // The entry values must parse as the integers 0, -1 or 2, because onPreferenceChange and
        // onDestroy parse and compare them.
        modePref  = new ListPreference(activity);
        modePref.setEntries(ArrayResources.pathFinderProxyNames);
        modePref.setEntryValues(ArrayResources.pathFinderProxyValues);
        modePref.setDialogTitle(StringIds.pfpTxtChooseCaption);
        modePref.setTitle(StringIds.pfpTxtChooseCaption);
        modePref.setOnPreferenceChangeListener(this);
        screen.addPreference(modePref);

        ipPref  = new EditTextPreference(activity);
        ipPref.setDialogTitle(StringIds.pfpTxtIpAddress);
        ipPref.setTitle(StringIds.pfpTxtIpAddress);
        // The empty text only holds the place until populateFields overwrites it.
        ipPref.setText("");
        ipPref.setOnPreferenceChangeListener(this);
        screen.addPreference(ipPref);
        
        portPref  = new EditTextPreference(activity);
        portPref.setDialogTitle(StringIds.pfpTxtPort);
        portPref.setTitle(StringIds.pfpTxtPort);
        portPref.setText("");
        portPref.setOnPreferenceChangeListener(this);
        screen.addPreference(portPref);

        userPref  = new EditTextPreference(activity);
        userPref.setDialogTitle(StringIds.pfpTxtUserId);
        userPref.setTitle(StringIds.pfpTxtUserId);
        userPref.setText("");
        userPref.setOnPreferenceChangeListener(this);
        screen.addPreference(userPref);

        passwordPref  = new EditTextPreference(activity);
        passwordPref.setDialogTitle(StringIds.pfpTxtPassword);
        passwordPref.setTitle(StringIds.pfpTxtPassword);
        passwordPref.setText("");
        // The password input type hides typed characters in the edit dialog; the summary is masked
        // separately by masked().
        passwordPref.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordPref.setOnPreferenceChangeListener(this);
        screen.addPreference(passwordPref);

        // populateFields writes to all five preferences, so it can run only after they have been
        // built.
        populateFields();
    }
    
    private void populateFields()
    {
        proxyList = ((PathFinderConfigActivity) getActivity()).getProxyList();
        selectedIndex = ((PathFinderConfigActivity) getActivity()).getActiveIndex();
        
        if (selectedIndex == 0)     // deactivated
        {
            if (proxyList.isEmpty())
            {
                ipPref.setText("0.0.0.0");
                ipPref.setSummary("0.0.0.0");
                portPref.setText("0");
                portPref.setSummary("0");
                userPref.setText("");
                userPref.setSummary("");
                passwordPref.setText("");
                passwordPref.setSummary("");
            }
            else
            {
                ipPref.setText(proxyList.get(0).getIpAddress());
                ipPref.setSummary(proxyList.get(0).getIpAddress());
                portPref.setText(proxyList.get(0).getPort());
                portPref.setSummary(proxyList.get(0).getPort());
                userPref.setText(proxyList.get(0).getUserId());
                userPref.setSummary(proxyList.get(0).getUserId());
                passwordPref.setText(proxyList.get(0).getPassword());
                passwordPref.setSummary(masked(proxyList.get(0).getPassword()));
            }
        }
        else
        {
            // The match is made on the proxy's own index, not on its position in the list. For
            // example, active index 1000000 matches the proxy that onDestroy stores for manual
            // mode. The loop does not stop at a match, so if two proxies share the index the last
            // one wins.
            boolean found = false;
            for (ncpmonlibPathFinderProxyData p : proxyList)
            {
                if (p.getIndex() == selectedIndex)
                {
                    // found it, preselect values
                    ipPref.setText(p.getIpAddress());
                    ipPref.setSummary(p.getIpAddress());
                    portPref.setText(p.getPort());
                    portPref.setSummary(p.getPort());
                    userPref.setText(p.getUserId());
                    userPref.setSummary(p.getUserId());
                    passwordPref.setText(p.getPassword());
                    passwordPref.setSummary(masked(p.getPassword()));
                    found = true;
                }
            }
            if (!found)
            {
                // selected index was not found
                ipPref.setText("0.0.0.0");
                ipPref.setSummary("0.0.0.0");
                portPref.setText("0");
                portPref.setSummary("0");
                userPref.setText("");
                userPref.setSummary("");
                passwordPref.setText("");
                passwordPref.setSummary("");
            }
        }

        // proxy mode selection
        if (selectedIndex == 0)         // none
        {
            // The mode values are strings that match the list's entry values, and the proxy fields
            // can be edited only in manual mode.
            modePref.setValue("0");
            modePref.setSummary(StringIds.pfpTxtChooseNone);
            setFieldsEnabled(false);
        }
        else if (selectedIndex == -1)   // system
        {
            modePref.setValue("-1");
            modePref.setSummary(StringIds.pfpTxtChooseSystem);
            setFieldsEnabled(false);
        }
        else                            // manual
        {
            modePref.setValue("2");
            modePref.setSummary(StringIds.pfpTxtChooseManual);
            setFieldsEnabled(true);
        }           
    }
    
    /**
     * Enables or disables the four proxy fields together; the mode list itself stays enabled.
     */
    private void setFieldsEnabled(final boolean enabled)
    {
        ipPref.setEnabled(enabled);
        portPref.setEnabled(enabled);
        userPref.setEnabled(enabled);
        passwordPref.setEnabled(enabled);
    }

    @Override
    public boolean onPreferenceChange(final Preference preference,
                                      final Object newValue)
    {
        // Returning true lets the preference keep the new value. Returning false rejects the value
        // and keeps the old one.
        boolean result = false;
        
        if (preference == modePref)
        {
            // The value comes from the list's entry values and is parsed without a try block. A
            // number other than 0, -1 or 2 leaves the fields as they are but is still accepted.
            final String s = new String((String) newValue);
            if (Integer.parseInt(s) == 0)   // none
            {
                setFieldsEnabled(false);
                modePref.setSummary(StringIds.pfpTxtChooseNone);
            }
            else if (Integer.parseInt(s) == -1) // system
            {
                setFieldsEnabled(false);
                modePref.setSummary(StringIds.pfpTxtChooseSystem);
            }
            else if (Integer.parseInt(s) == 2) // manual
            {
                setFieldsEnabled(true);
                modePref.setSummary(StringIds.pfpTxtChooseManual);
            }            
            result = true;
        }
        else if (preference == ipPref)
        {
            // The error dialogs are numbered: 1000 for a bad address, 1001 for a bad port, and
            // 1002 for a user or password that is too long.
            if (! NcpUtils.isValidIpv4((String) newValue))
            {
                ((PathFinderConfigActivity) getActivity()).showErrorDialog(1000);
                result = false;
            }
            else
            {
                ipPref.setSummary((String) newValue);
                result = true;
            }
        }
        else if (preference == portPref)
        {
            // proxy port
            int port = 0;
            try
            {
                // A port that is not a number shows dialog 1001 and returns at once, before the
                // range check.
                port = Integer.parseInt((String) newValue);
            }
            catch (final Exception e)
            {
                ((PathFinderConfigActivity) getActivity()).showErrorDialog(1001);
                return false;
            }
            // The range runs from 0 to 65535 inclusive. For example, "8080" passes and "70000"
            // shows dialog 1001.
            if (port >= 0 && port <= 0xffff)
            {
                portPref.setSummary((String) newValue);
                result = true;
            }
            else
            {
                ((PathFinderConfigActivity) getActivity()).showErrorDialog(1001);
                result = false;
            }
        }
        else if (preference == userPref)
        {
            // Up to 255 characters pass; 256 or more are rejected.
            if (((String) newValue).length() > 255)
            {
                ((PathFinderConfigActivity) getActivity()).showErrorDialog(1002);
                result = false;
            }
            else
            {
                userPref.setSummary((String) newValue);
                result = true;
            }
        }
        else if (preference == passwordPref)
        {
            if (((String) newValue).length() > 255)
            {
                ((PathFinderConfigActivity) getActivity()).showErrorDialog(1002);
                result = false;
            }
            else
            {
                // Only the summary is masked; the stored text keeps the real password, and
                // onDestroy reads that.
                passwordPref.setSummary(masked((String) newValue));
                result = true;
            }
        }

        return result;
    }

    // The password's summary shows one '*' per character, never the password.
    private static String masked(String password) {
        // A null password gives an empty summary, so no exception is thrown.
        return (password == null) ? "" : password.replaceAll(".", "*");
    }
}
