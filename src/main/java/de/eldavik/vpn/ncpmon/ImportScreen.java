/*
 * Builds a settings screen that lists the files found in NCP/Import on external storage, together
 * with export and clear options, and applies the checked choices when the user presses Back.
 * onResume creates the import and export directories, binds the service and rebuilds the screen
 * with createPreferences, which stores its categories and check boxes in fields. applyImport reads
 * those same fields later, so it relies on createPreferences having run with the same license
 * checks. applyImport deletes certificates first, then copies the checked files, removes the
 * sources if asked, exports the config and logs, and asks the service library to reload whatever
 * changed. File names reported back through onActivityResult are collected in importedFiles, which
 * survives state saves.
 */
package de.eldavik.vpn.ncpmon;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import de.eldavik.vpn.CertFileFilter;
import de.eldavik.vpn.IniFileFilter;
import de.eldavik.vpn.LicenseCheck;
import de.eldavik.vpn.LlslicFileFilter;
import de.eldavik.vpn.NcpUtils;
import de.eldavik.vpn.P12FileFilter;
import de.eldavik.vpn.StringIds;

public class ImportScreen extends ServiceBoundPreferenceActivity  {

    /**
     * Set on every onResume to the external storage path plus "/NCP/Import". Every import source
     * path is built as importDir + "/" + file name.
     */
    String importDir;
    private String exportDir;
    private final String logTag = "Acme Import";
    
    private PreferenceScreen preferenceScreen;
    
    private final int errorDialogId = 1;
    /**
     * onCreateDialog matches this id to build the modal "not available" alert that
     * createPreferences shows when storage is unreadable.
     */
    private final int notAvailableDialogId = 1;
    
    private PreferenceCategory configCategory;
    private PreferenceCategory userCertCategory = null;
    private PreferenceCategory caCertCategory = null;
    private PreferenceCategory licCategory = null;
    /**
     * Read once at the start of applyImport. That single value decides whether sources are deleted
     * by every import step and by the importedFiles loop.
     */
    SwitchPreference deleteAfterImportSwitch = null; 
    private CheckBoxPreference clearCaCertsBox = null;
    private CheckBoxPreference clearUserCertsBox = null;
    private CheckBoxPreference exportLogsBox = null;
    private CheckBoxPreference clearLogsBox = null;
    private CheckBoxPreference exportConfigBox = null;
    
    /**
     * handleStorageCommands runs on each resume before the screen is built, and isExpertMode
     * decides whether the directory chooser is added.
     */
    private StorageCommandHandler storageHelper = new StorageCommandHandler();

    /**
     * Holds path strings for files reported as imported through onActivityResult. It is
     * null-checked before use because a restored bundle without the key yields null.
     */
    private ArrayList importedFiles = null;
    
    /**
     * Shared by every .ini entry on the screen. It is created in onCreate so that it exists before
     * onResume builds the preferences.
     */
    private Preference.OnPreferenceClickListener fileClickListener = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);

        importedFiles = new ArrayList();
        fileClickListener = new ImportFileClickListener(this);
    }
    
    @Override
    protected void onResume()  {
        String exportDirStr;
        String ncpDir;
        
        // Unreadable storage only triggers a toast here. The same check in createPreferences then
        // shows the blocking dialog and returns no screen.
        if (!NcpUtils.isExternalStorageReadable()) {
            Toast.makeText(this, "removal storage is not available", Toast.LENGTH_SHORT).show();
        }
        ncpDir = Environment.getExternalStorageDirectory().getPath();
        importDir = ncpDir + "/NCP/Import";
        exportDirStr = ncpDir + "/NCP/Export";
        
        File importDirFile = new File(importDir);
        // mkdirs creates any missing parents and does nothing when the directory already exists,
        // so repeated resumes are harmless.
        importDirFile.mkdirs();
        File exportDirFile = new File(exportDirStr);
        exportDirFile.mkdirs();
        exportDir = exportDirStr;
        
        storageHelper.handleStorageCommands(this);

        // A failed bind is only logged and the screen is still built. applyImport then skips the
        // library reloads because it requires service, bound and connected.
        if (!bindToService()) {
            Log.e(logTag, "Bind Service failed");
        }
        // The screen is rebuilt on every resume so the lists match the current directory contents.
        // As a side effect, all check boxes return to unchecked.
        setPreferenceScreen(createPreferences());
        
        super.onResume();
    }

    @Override
    protected void onPause()  {
        // Unbinds only what onResume bound, keeping bind and unbind paired across each pause and
        // resume cycle.
        if (service != null && bound) {
            unbindFromService();
        }
        
        super.onPause();
    }
    
    @Override
    protected void onDestroy()  {
        super.onDestroy();
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        AlertDialog.Builder builder;
        
        // Only the not-available id is built here; any other id falls through to the superclass.
        switch(id) {
            case notAvailableDialogId:
                builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);
                builder.setMessage(StringIds.importErrNotAvailable);
                builder.setTitle(StringIds.importErrMsgBoxTitle);
                builder.setPositiveButton("OK", new ImportDialogClickListener(this));
                dialog = builder.create();
                break;

            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        
        return dialog;
    }
    
    @Override
    public void onBackPressed() {
        // Back is the only path that applies the choices. The import runs before finish so copies
        // and toasts happen while the activity is still alive; the boolean result is ignored.
        applyImport();
        finish();
    }
    
    @Override
    protected void onNcpMonServiceConnected()  {
        // connected becomes true only when the library reports ready. Until then, applyImport logs
        // the fact and skips the reloads.
        if(service.isMonLibReady()==true)  {
            connected = true;
        }else {
           Log.v(logTag,"Library not initialized");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String fileName;
        Bundle result;
        
        // Only request code 1 with a Result extra of 1 records a file. The stored FileName is
        // later passed unchanged to NcpUtils.deleteFile when delete-after-import is on.
        if (requestCode == 1 && data != null) {
            result = data.getExtras();
            fileName = (String) result.get("FileName");
            if (((Integer) result.get("Result")).intValue() == 1 && importedFiles != null)  {
                importedFiles.add(fileName);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {        
        // The key must match the one in onRestoreInstanceState so the list survives recreation.
        outState.putStringArrayList("wizardImportedFiles", importedFiles);
        super.onSaveInstanceState(outState);
    }
    
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        importedFiles = savedInstanceState.getStringArrayList("wizardImportedFiles");
        super.onRestoreInstanceState(savedInstanceState);
    }
    
    /**
     * Fills a list preference with parallel arrays: display names go into entries and full paths
     * into values at the same index. For example, rootDir /x/NCP/Import with a subfolder "old"
     * gives entries ["<up>", "old"] and values ["/x/NCP", "/x/NCP/Import/old"]. Plain files and
     * names starting with a dot are skipped.
     */
    private void populateDirectoryList(String rootDir, ListPreference dirSelect) {
        File root = new File(rootDir);       
        File[] dirContent = root.listFiles();
        List values = new ArrayList();
        List entries = new ArrayList();

        String parentDir;
        parentDir = root.getParent();       
        if (parentDir != null) {
            entries.add("<up>");
            values.add(parentDir);
        }
        for (File file : dirContent) {
            if (file.isDirectory() && !file.getName().startsWith("."))  {
                entries.add(file.getName());
                values.add(file.getPath());
            }
        }
        
        dirSelect.setEntries((CharSequence[])entries.toArray(new CharSequence[0]));
        dirSelect.setEntryValues((CharSequence[])values.toArray(new CharSequence[0]));
    }
    
    /**
     * Copies the title and summary into plain strings and spans the whole length with the given
     * color. Any earlier styling on them is therefore replaced.
     */
    private void colorizePreference(EditTextPreference pref, int color)  {
        CharSequence title = pref.getTitle();
        String titleString = title.subSequence(0, title.length()).toString();
        Spannable titleSpannable = new SpannableString(titleString);
        titleSpannable.setSpan(new ForegroundColorSpan(color), 0, titleSpannable.length(), 0);
        pref.setTitle(titleSpannable);
        
        CharSequence summary = pref.getSummary();
        String summaryString = summary.subSequence(0, summary.length()).toString();
        Spannable summarySpannable = new SpannableString(summaryString);
        summarySpannable.setSpan(new ForegroundColorSpan(color), 0, summarySpannable.length(), 0);
        pref.setSummary(summarySpannable);
    }

    /**
     * Builds the screen in a fixed order: import dir, optional chooser, delete switch,
     * configuration, user certs, CA certs, license files, export, clear. Categories and clear
     * boxes exist only under the same license checks that applyImport repeats before touching
     * them, so those conditions must stay in step. When storage is unreadable it returns null
     * after showing the dialog.
     */
    @SuppressWarnings("static-access")
    final PreferenceScreen createPreferences() {
        PreferenceCategory cat;
        EditTextPreference importDirInput;
        ListPreference importDirSelect;
        CheckBoxPreference configBox = null;
        File fcache[];
        Preference configButton;
        
        if (!NcpUtils.isExternalStorageReadable()) {
            showDialog(notAvailableDialogId);
            return null;
        }
        preferenceScreen = getPreferenceManager().createPreferenceScreen(this);
        
        importDirInput = new EditTextPreference(this);
        importDirInput.setTitle(StringIds.importImportDir);
        importDirInput.setSummary(importDir);
        // The entry is only a read-only display of importDir: it is colored red, then disabled.
        colorizePreference(importDirInput, Color.RED);
        importDirInput.setEnabled(false);
        preferenceScreen.addPreference(importDirInput);
        if (storageHelper.isExpertMode ()) {
            importDirSelect = new ImportListPreference(this, this);        
            importDirSelect.setTitle("Import Directory");
            importDirSelect.setDialogTitle("Choose Import Directory");
            importDirSelect.setSummary(importDir);
            // The chooser is seeded from its own summary, which is importDir, so it lists that
            // directory's parent and its visible subdirectories.
            populateDirectoryList(importDirSelect.getSummary().toString(), importDirSelect);
            preferenceScreen.addPreference(importDirSelect);
        }
        
        deleteAfterImportSwitch = new SwitchPreference(this);
        deleteAfterImportSwitch.setTitle(StringIds.importDeleteAfterImport);
        deleteAfterImportSwitch.setChecked(false);
        preferenceScreen.addPreference(deleteAfterImportSwitch);

        /* configuration data */
        configCategory = new PreferenceCategory(this);
        configCategory.setTitle(StringIds.importScreenConfiguration);
        preferenceScreen.addPreference(configCategory);
        // Each fixed name becomes a check box titled with the exact file name. applyImport
        // compares titles against these same literals to pick the destination.
        if (NcpUtils.fileExists(importDir + "/ncpphone.cfg")) {
            configBox = new CheckBoxPreference(this);
            configBox.setTitle("ncpphone.cfg");
            
            // When bit 0x10 of minor is set and flag is false, the box is shown but cannot be
            // checked. applyImport sets flag to false after a phonebook or cnf reload.
            if ((LicenseCheck.getInstance().minor & 0x10) > 0 && !LicenseCheck.getInstance().flag ) {
                configBox.setEnabled(false);
            }
            configCategory.addPreference(configBox);
        }
        if (NcpUtils.fileExists(importDir + "/ncpphone.cnf")) {
            configBox = new CheckBoxPreference(this);
            configBox.setTitle("ncpphone.cnf");
            
            if ((LicenseCheck.getInstance().minor & 0x10) > 0 && !LicenseCheck.getInstance().flag ) {
                configBox.setEnabled(false);
            }
            configCategory.addPreference(configBox);
        }
        if (NcpUtils.fileExists(importDir + "/ncppki.conf")) {
            configBox = new CheckBoxPreference(this);
            configBox.setTitle("ncppki.conf");
            configCategory.addPreference(configBox);
        }
        if (NcpUtils.fileExists(importDir + "/ncpdebug")) {
            configBox = new CheckBoxPreference(this);
            configBox.setTitle("ncpdebug");
            configCategory.addPreference(configBox);
        }
        // .ini files become plain Preferences rather than check boxes, with the absolute path as
        // summary. Because applyImport's instanceof test skips them, they are handled only through
        // fileClickListener. listFiles returns null for a missing directory or an I/O error.
        fcache = new File(importDir).listFiles(new IniFileFilter());
        if(fcache!=null) {
            for (File file: fcache) {
                configButton = new Preference(this);
                configButton.setTitle(file.getName());
                configButton.setSummary(file.getAbsolutePath());
                configButton.setOnPreferenceClickListener(fileClickListener);
                
                if ((LicenseCheck.getInstance().minor & 0x10) > 0 && !LicenseCheck.getInstance().flag ) {
                    configButton.setEnabled(false);
                }
                configCategory.addPreference(configButton);
            }
        }
        
        /* user certificates */
        if (LicenseCheck.getInstance().isProLicensed()) {
            userCertCategory = new PreferenceCategory(this);
            userCertCategory.setTitle(StringIds.importScreenUserCerts);
            preferenceScreen.addPreference(userCertCategory);
            // Titles are bare file names; importCertFiles rebuilds the source path as importDir +
            // "/" + title.
            fcache = new File(importDir).listFiles(new P12FileFilter());
            if(fcache!=null)  {
                for (File file: fcache) {
                    configBox = new CheckBoxPreference(this);
                    configBox.setTitle(file.getName());
                    userCertCategory.addPreference(configBox);
                }
            }   
        }
        
        /* CA certificates */
        if (LicenseCheck.getInstance().canUseVpn()) {
            caCertCategory = new PreferenceCategory(this);
            caCertCategory.setTitle(StringIds.importScreenCACerts);
            preferenceScreen.addPreference(caCertCategory);
            fcache = new File(importDir).listFiles(new CertFileFilter());
            if(fcache!=null) {
                for (File file: fcache) {
                    configBox = new CheckBoxPreference(this);
                    configBox.setTitle(file.getName());
                    caCertCategory.addPreference(configBox);
                }
            }
        }
        
        /* Lic files */
        if (LicenseCheck.getInstance().isExtendedLicense() && !LicenseCheck.getInstance().isDemoMode()) {
            licCategory = new PreferenceCategory(this);
            licCategory.setTitle(StringIds.importScreenLicFile);
            preferenceScreen.addPreference(licCategory);
            // Checked entries are copied by importLicFiles into NcpUtils.dataDir.
            fcache = new File(importDir).listFiles(new LlslicFileFilter());
            if(fcache!=null)  {
                for (File file: fcache) {
                    configBox = new CheckBoxPreference(this);
                    configBox.setTitle(file.getName());
                    licCategory.addPreference(configBox);
                }
            }   
        }
        
        /* export category */
        cat = new PreferenceCategory(this);
        cat.setTitle(StringIds.importScreenExport);
        preferenceScreen.addPreference(cat);
        
        exportLogsBox = new CheckBoxPreference(this);
        exportLogsBox.setTitle(StringIds.importExportLogs);
        cat.addPreference(exportLogsBox);
        exportConfigBox = new CheckBoxPreference(this);
        
        exportConfigBox.setTitle(StringIds.importExportNcpphoneCfg);
        // The same kind of gate as the config boxes, here on bit 0x20 of patch.
        if ((LicenseCheck.getInstance().patch & 0x20) > 0 && !LicenseCheck.getInstance().flag ) {
            exportConfigBox.setEnabled(false);
        }
        
        cat.addPreference(exportConfigBox);

        // cat is reused for a new category; the export category keeps its boxes.
        cat = new PreferenceCategory(this);
        cat.setTitle(StringIds.importScreenClear);
        preferenceScreen.addPreference(cat);
        clearLogsBox = new CheckBoxPreference(this);
        clearLogsBox.setTitle(StringIds.importClearLogs);
        clearLogsBox.setChecked(false);
        cat.addPreference(clearLogsBox); 
        // These clear boxes are created only under the same license checks that applyImport
        // repeats before reading them.
        if (LicenseCheck.getInstance().isProLicensed()) {
            clearUserCertsBox = new CheckBoxPreference(this);
            clearUserCertsBox.setTitle(StringIds.importClearUserCerts);
            clearUserCertsBox.setChecked(false);
            cat.addPreference(clearUserCertsBox);
        }
        if (LicenseCheck.getInstance().canUseVpn()) {
            clearCaCertsBox = new CheckBoxPreference(this);
            clearCaCertsBox.setTitle(StringIds.importClearCaCerts);
            clearCaCertsBox.setChecked(false);
            cat.addPreference(clearCaCertsBox);         
        }
        
        return preferenceScreen;
    }    
    
    private boolean applyImport()  {
        Preference pref;
        CheckBoxPreference checkBox;
        int count;
        String fileName;
        // Set to 1 when the matching copy succeeds. They decide which library reloads run at the
        // end.
        int reloadPc = 0;
        int reloadCnf = 0;
        int reloadCert = 0;
        boolean status = false;
        boolean doDeleteImported = deleteAfterImportSwitch.isChecked();
        
        /* delete first to have more space for import */
        
        /* delete ca certificates */
        if (LicenseCheck.getInstance().canUseVpn() && clearCaCertsBox.isChecked()) {
            deleteCaCerts();
        }
        
        /* delete user certificates */
        if (LicenseCheck.getInstance().isProLicensed() && clearUserCertsBox.isChecked()) {
            deleteUserCerts();
        }
        
        /* import phonebook, configuration and debug files */
        for (count = 0; count < configCategory.getPreferenceCount(); count++) {
            pref = configCategory.getPreference(count);
            if (pref instanceof CheckBoxPreference) {
                checkBox = (CheckBoxPreference) pref;
                if (checkBox.isChecked()) {
                    fileName = checkBox.getTitle().toString();
                    
                    if (importFile(fileName, "ncpphone.cfg", NcpUtils.cfgPath, doDeleteImported)) {
                        reloadPc = 1;
                    }              
                    if (importFile(fileName, "ncpphone.cnf", NcpUtils.cnfPath, doDeleteImported)) {
                    	reloadCnf = 1;                    	
                    }
                    importFile(fileName, "ncppki.conf", NcpUtils.pkiConfPath, doDeleteImported);
                    if (importFile(fileName, "ncpdebug", NcpUtils.debugDir, doDeleteImported)) {
                        LicenseCheck.getInstance().updateMonlibState();
                    }
                }
            }
        }
        
        // Removes files reported through onActivityResult, independent of which boxes on this
        // screen were checked.
        if (doDeleteImported && importedFiles != null) {
            for(Iterator it = importedFiles.iterator(); it.hasNext();)  {
                fileName = (String) it.next();
                if (NcpUtils.deleteFile(fileName)) {
                    Log.v(logTag, "Deleted file: " + fileName);
                } else {
                    Log.v(logTag, "Delete file: " + fileName + " failed");
                }
            }
        }
        
        /* import user certificates */
        if (LicenseCheck.getInstance().isProLicensed() && 
                importCertFiles(userCertCategory, NcpUtils.certDir, doDeleteImported)) {
        	reloadCert = 1;
        }
        
        /* import CA certificates */
        if (LicenseCheck.getInstance().canUseVpn() && 
                importCertFiles(caCertCategory, NcpUtils.cacertDir, doDeleteImported)) {
        	reloadCert = 1;
        }
        
        /* import license files */
        if (LicenseCheck.getInstance().isExtendedLicense() && !LicenseCheck.getInstance().isDemoMode()) {
            importLicFiles(licCategory, NcpUtils.dataDir, doDeleteImported);
        }
        
        /* export data */
        if (exportConfigBox.isChecked())  {
            exportConfigFiles(exportDir);
        }
        // Runs even when neither box is checked; the log directory is still walked but nothing is
        // copied or deleted.
        exportFiles(exportDir, exportLogsBox.isChecked(), clearLogsBox.isChecked());
        
        /* reload config */
        status = true;
        // Reloads need an active connection. Without one the imported files stay on disk but
        // status is false.
        if(service != null && bound && connected)  {
        	if (reloadPc == 1)       		
        		service.monLib.ReloadPhonebook();
            if (reloadCnf == 1)    		
            	service.monLib.CheckAndReadCnfFile();
            if (reloadCert == 1)    		
            	service.monLib.CheckRenewCert();
        	// flag is cleared after a phonebook or cnf reload, and createPreferences reads flag
        	// when gating its entries.
        	if ((reloadPc == 1) || (reloadCnf == 1))
        		LicenseCheck.getInstance().flag = false;        		
        }else {
            Log.v(logTag,"Library not initialized -> can't read new data");
            status = false;
        }
        
        return status;
    }
    
    /**
     * source is a check box title and name is one fixed file name. The copy happens only on an
     * exact match, and the result is true only when that copy succeeded.
     */
    private boolean importFile(String source, String name, String destination, boolean doDeleteImported)  {
        boolean imported = false;
        
        if (source.equals(name)) {
            imported = NcpUtils.copyFile(importDir + "/" + name, destination, false);
            if (imported)
                Toast.makeText(this, name + " imported", Toast.LENGTH_SHORT).show();
            
            // a file whose copy failed stays where it is
            if (imported && doDeleteImported) {
                NcpUtils.deleteFile(importDir + "/" + name);
            }
        }
        
        return imported;
    }
    
    private boolean importCertFiles(PreferenceCategory category, String directory, boolean doDeleteImported)  {
        CheckBoxPreference checkBox;
        int i;
        boolean imported = false, status;
        String certFileName;
        
        // Every entry is cast to CheckBoxPreference because createPreferences adds only check
        // boxes to the certificate categories.
        for (i = 0; i < category.getPreferenceCount(); i++) {
            checkBox = (CheckBoxPreference) category.getPreference(i);
            if (checkBox == null) {
                break;
            }
            if (checkBox.isChecked()) {
                certFileName = checkBox.getTitle().toString();
                status = NcpUtils.copyFile(importDir + "/" + certFileName, directory + "/" + certFileName, false);
                // OR-ing keeps the result true once any file has copied, even if later ones fail.
                imported |= status;
                
                if (status)
                    Toast.makeText(this, certFileName + " imported", Toast.LENGTH_SHORT).show();
                // a certificate whose copy failed stays where it is
                if (status && doDeleteImported) {
                    NcpUtils.deleteFile(importDir + "/" + certFileName);                    
                }
            }
        }
        
        return imported;
    }
    
    private boolean importLicFiles(PreferenceCategory category, String directory, boolean doDeleteImported)  {
        CheckBoxPreference cat;
        int i;
        boolean imported = false, status;
        String certFileName;
        
        // Like importCertFiles, but each checked file is also announced afterwards by a broadcast.
        for (i = 0; i < category.getPreferenceCount(); i++) {
            cat = (CheckBoxPreference) category.getPreference(i);
            if (cat == null) {
                break;
            }
            if (cat.isChecked()) {
                certFileName = cat.getTitle().toString();
                status = NcpUtils.copyFile(importDir + "/" + certFileName, directory + "/" + certFileName, false);
                imported |= status;
                
                Toast.makeText(this, certFileName + " imported", Toast.LENGTH_SHORT).show();
                if (doDeleteImported) {
                    NcpUtils.deleteFile(importDir + "/" + certFileName);                    
                }
           
                // The broadcast carries the destination path and is limited to this app's own
                // package.
                Intent intent = new Intent();
                intent.setAction("de.eldavik.vpn.monservice.custom.intent.action.RSUCHECKLLSFILE");
                intent.putExtra("de.eldavik.vpn.monservice.custom.intent.extra.FILENAME", directory + "/" + certFileName);
                intent.setPackage(this.getPackageName());
                sendBroadcast(intent);
            }
            
        }
        
        return imported;
    }
    
    /**
     * Deletes every entry in cacertDir, not only files that came from the import directory, and
     * shows a toast for each successful deletion.
     */
    private void deleteCaCerts()  {
        File dirFrom = new File(NcpUtils.cacertDir);
        File[] fileList = dirFrom.listFiles();
        
        for (File file : fileList) {
            if (NcpUtils.deleteFile(NcpUtils.cacertDir + "/" + file.getName())) {
                Toast.makeText(this, file.getName() + " deleted", Toast.LENGTH_SHORT).show();
            }            
        }
    }
    
    /**
     * Deletes every entry in certDir in the same way.
     */
    private void deleteUserCerts()  {
        File dirFrom = new File(NcpUtils.certDir);
        File[] fileList = dirFrom.listFiles();
        
        for (File file : fileList) {
            if (NcpUtils.deleteFile(NcpUtils.certDir + "/" + file.getName()))  {
                Toast.makeText(this, file.getName() + " deleted", Toast.LENGTH_SHORT).show();
            }            
        }
    }

    /**
     * Copies the active config files out under fixed names; each one is skipped when its source
     * path does not exist.
     */
    private void exportConfigFiles(String exportDir)  {
        if (NcpUtils.fileExists(NcpUtils.cfgPath)) {
            if(NcpUtils.copyFile(NcpUtils.cfgPath, exportDir + "/" + "ncpphone.cfg", false)) {
                Toast.makeText(this, "ncpphone.cfg exported", Toast.LENGTH_SHORT).show();
            }
        }
        if (NcpUtils.fileExists(NcpUtils.cnfPath)) {
            if (NcpUtils.copyFile(NcpUtils.cnfPath, exportDir + "/" + "ncpphone.cnf", false)) {
                Toast.makeText(this, "ncpphone.cnf exported", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * For each log file the copy comes before the delete, so with both flags set the logs are
     * moved to exportDir. With only doDelete set they are removed without a copy.
     */
    private void exportFiles(String exportDir, boolean doExport, boolean doDelete) {
        File dir = new File(NcpUtils.logDir);
        File[] fileList = dir.listFiles();
        
        for (File file : fileList) {
            if (doExport && NcpUtils.copyFile(NcpUtils.logDir + "/" + file.getName(), exportDir + "/" + file.getName(), false))  {
                Toast.makeText(this, file.getName() + " exported", Toast.LENGTH_SHORT).show();
            }            
            
            if (doDelete && NcpUtils.deleteFile(NcpUtils.logDir + "/" + file.getName()))  {
                Toast.makeText(this, file.getName() + " deleted", Toast.LENGTH_SHORT).show();
            }            
        }
    }
}
