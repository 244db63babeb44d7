/*
 * The main screen shows the VPN profiles in a spinner, a connect switch and a connection-state
 * image, and starts config imports. An import arrives either as a data URI on the launching
 * intent, which pendingImportUri holds until handleImportIntent starts a ConfigImportThread, or as
 * a file picked in the browser that importConfig opens. The thread's CONFIG_CHANGED broadcast
 * reaches the ConfigCheckReceiver registered in onResume, and that receiver installs the
 * configuration and calls refreshProfiles. Profile and configure actions rely on the base class's
 * bound service and do nothing while it is null or unbound.
 */
package de.eldavik.vpn.ncpmon;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.Toast;

import java.io.File;
import java.util.Collections;
import java.util.List;

import de.eldavik.vpn.DrawableResources;
import de.eldavik.vpn.LayoutIds;
import de.eldavik.vpn.MenuIds;
import de.eldavik.vpn.NcpUtils;
import de.eldavik.vpn.StringIds;
import de.eldavik.vpn.ViewIds;

public class MainScreenActivity extends BaseActivity {
	private Spinner	profileSpinner = null;
	private ImageView animationImage = null;
	private Button importButton = null;
	/**
	 * Holds the data URI taken from the current intent in onResume, or null when there was none.
	 */
	private Uri pendingImportUri = null;
	private ConfigCheckReceiver receiver = null;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Create receiver for incoming configs
        setContentView(LayoutIds.mainvss);
        // The receiver is only created here; onResume registers it and onDestroy unregisters it.
        receiver = new ConfigCheckReceiver(this);
        
        // Get view pointers
        profileSpinner = (Spinner)findViewById(ViewIds.spnProfile);
        connectSwitch = connSwitch = (Switch)findViewById(ViewIds.mainSwitchConnectVss);
        animationImage = (ImageView)findViewById(ViewIds.imgAnimationVss);
        importButton = (Button)findViewById(ViewIds.btnImport);
        
        // Add listeners
        profileSpinner.setOnItemSelectedListener(new ProfileSelectionListener(this));
        connectSwitch.setOnCheckedChangeListener(new ConnectSwitchListener(this));
        importButton.setOnClickListener(new ImportButtonListener(this));
        
        // The import button stays hidden until refreshProfiles finds an empty profile list.
        importButton.setVisibility(View.GONE);
        connectSwitch.setTextOn(getString(StringIds.mainSwitchOn));
        connectSwitch.setTextOff(getString(StringIds.mainSwitchOff));
    }

    @Override
    protected void onDestroy() {
    	try {
    		// unregisterReceiver throws IllegalArgumentException when the receiver is not
    		// registered, for example if the activity is destroyed before its first onResume; that
    		// case is ignored.
    		unregisterReceiver(receiver);
    	} catch(IllegalArgumentException e) {
    		
    	}
    	
        super.onDestroy();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	
    	// Register receiver for received configs
        IntentFilter filter = new IntentFilter(ConfigCheckReceiver.CONFIG_CHANGED);
        registerReceiver(receiver, filter);
        
        // Remember a config given to import
        pendingImportUri = getIntent().getData();
        // The data is removed from the intent so that a later resume with the same intent does not
        // import the same configuration again; pendingImportUri is then reset to null.
        if(pendingImportUri != null)
        	getIntent().setData(null);
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
    	
        // Storing the new intent lets the next onResume read its import URI.
        setIntent(intent);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(MenuIds.main_options_vss, menu);
        return true;
    }
    
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        boolean ret = true;

        // Switch through menu options
        int id = item.getItemId();
    	if (id == ViewIds.mainBtnConnect) {
            // Changing the checked state fires ConnectSwitchListener, so this menu item connects
            // or disconnects through the same toggleConnection path as a tap.
            if(connectSwitch.isChecked())
            	connectSwitch.setChecked(false);
            else
            	connectSwitch.setChecked(true);
    	}
    	else if (id == ViewIds.mainBtnStatistic) {
            openStatistics();
    	}
    	else if (id == ViewIds.mainBtnLog) {
            openLog();
    	}
    	else if (id == ViewIds.mainBtnConfigure) {
            openConfigure();
    	}
    	else if (id == ViewIds.mainBtnImportConf) {
            importConfig();
    	}
    	else if (id == ViewIds.mainBtnExportLogs) {
            exportLogs();
    	}
        else if (id == ViewIds.mainBtnAbout) {
            openAbout();
        }
        else {
        	// Items not handled above go to the base class and its result is returned; each
        	// handled item reports true even when its action did nothing.
        	ret = super.onMenuItemSelected(featureId, item);
        }
    			
        return ret;
     }

    @Override
    protected void handleImportIntent() {
    	// Call parent handler
    	super.handleImportIntent();
    	
    	// Refresh the profile list
    	refreshProfiles();
    	
    	// Start import thread if a config was given at start
    	if(pendingImportUri != null) {
	        try {
	    		Log.i("NcpMon MainScreen", "Got Import data -> Start Import");
	    		new ConfigImportThread(this, pendingImportUri).start();
			} catch (Exception e1) {
				Log.e("NcpMon MainScreen", "Start import thread exception");
				finish();
			}
    	}
    }
    
    @Override
    protected boolean openConfigure() {
        boolean ret = false;

		// Show config screen only if the service is bound
    	if(service != null && serviceBound == true) {
	    	Intent nextScreen = new Intent(this, ConfigureActivity.class);
	        startActivity(nextScreen);
	        ret = true;
    	}

    	return ret;
    }

    protected boolean importConfig() {
	    FileBrowserDialog dlg = new FileBrowserDialog(this,
	    		new ImportFileCallback(this));
	    
	    // Show browser dialog
	    dlg.show();
	    
    	return true;
    }
    
    protected boolean exportLogs() {
        // Returns false with a toast when NcpUtils reports that external storage cannot be read;
        // otherwise it returns true whether or not any log was copied.
        if (NcpUtils.isExternalStorageReadable() == false) {
            Toast.makeText(this, "Removal storage not available", Toast.LENGTH_SHORT).show();
            return false;
        }

        String exportDirPath = Environment.getExternalStorageDirectory().getPath()+ "/NCP/Export";
        File exportDir = new File(exportDirPath);
        exportDir.mkdirs();

        File logDir = new File(NcpUtils.logDir);

        File[] logFiles = logDir.listFiles();
        // listFiles is null when the log directory is missing, so nothing is exported; each file
        // copied successfully gets its own toast.
        if (logFiles != null)
            for (File f : logFiles)
                if (NcpUtils.copyFile(NcpUtils.logDir + "/" + f.getName(), exportDirPath + "/" + f.getName(), false))
                    Toast.makeText(this, f.getName() + " exported to " + exportDirPath, Toast.LENGTH_SHORT).show();

    	return true;
    }
    
    @Override
    protected void refreshProfiles() {

    	// Get the list of available profiles from service
    	if(service != null && serviceBound) {
	        // Get list of profiles
	        List<String> profiles = getProfileList();
	        if(profiles == null) {
	        	Log.e("NcpMon MainScreen", "GetProfileList failed");
	        } else {
	        
	        	// Get the selected destination profile
	        	String selectedProfile = getSelectedProfile();
	        	// Example: profiles [b, a] sort to [a, b]; a stored selection of b gives position
	        	// 1, while an empty selection selects a in the service and keeps position 0.
	        	int selPosition = 0;
	        	
	        	// Sort the list
	        	Collections.sort(profiles);
	        	
		        // An empty string from getSelectedProfile means no profile is chosen yet, so the
		        // first sorted entry is selected in the service to keep the service and the
		        // spinner in step.
		        if(selectedProfile.equals("")) {

		        	// Check if any profile was added
		        	if(!profiles.isEmpty()) {
		        		// Use the first entry as fallback
		        		selectedProfile = profiles.get(selPosition);
		        		if(selectedProfile != null)
		        			selectProfile(selectedProfile);
		        	}
		        
		        } else {
		        	// Save current selected profile list position
		        	selPosition = profiles.indexOf(selectedProfile);
		        }
		        
		        // Add the profiles to the adapter
		        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
		                android.R.layout.simple_spinner_item, profiles);
		        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		        profileSpinner.setAdapter(adapter);
		        
		        // Set the previously selected profile
		        profileSpinner.setSelection(selPosition);
		        
		        // The import button is offered only when no profile exists.
		        if(profiles.isEmpty())
		        	importButton.setVisibility(View.VISIBLE);
		        else
		        	importButton.setVisibility(View.GONE);
	        }
    	}
    }
    
	@Override
	protected void setConnectionState(int state) {
		// Nothing happens before onCreate has found the image view. States 3 and 4 show the same
		// firewall image, and values outside 0 to 4 leave both the image and connectionState
		// unchanged.
		if(animationImage != null) {
			// Switch state
			if(state == 0) {
				animationImage.setImageResource(DrawableResources.icon_disconnected);
				this.connectionState = 0;
			} else if(state == 1) {
				animationImage.setImageResource(DrawableResources.icon_pending);
				this.connectionState = 1;
			} else if(state == 2) {
				animationImage.setImageResource(DrawableResources.icon_connected);
				this.connectionState = 2;
			} else if(state == 3) {
				animationImage.setImageResource(DrawableResources.icon_connected_firewall);
				this.connectionState = 3;
			} else if(state == 4) {
				animationImage.setImageResource(DrawableResources.icon_connected_firewall);
				this.connectionState = 4;
			}
			
		}
	}
    
}
