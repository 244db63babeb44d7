/*
 * Shows the license text from a local file in a web view, inside a dialog that can only be left
 * through its close button. onCreateView inflates the layout and wires the close listener,
 * onResume loads the file, and the listener calls closeDialog to cancel the dialog.
 */
package de.eldavik.vpn.ncpmon;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import de.eldavik.vpn.LayoutIds;
import de.eldavik.vpn.NcpUtils;
import de.eldavik.vpn.StringIds;
import de.eldavik.vpn.ViewIds;

public class LicenseDialogFragment extends DialogFragment  {

    private Button closeButton = null;
    private WebView webView = null;

    static LicenseDialogFragment newInstance () {        
        LicenseDialogFragment f = new LicenseDialogFragment ();
        return f;
    }
    
    @Override
    public Dialog onCreateDialog (Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog (savedInstanceState);
        // Neither touching outside the dialog nor pressing back dismisses it, so the close button
        // is the only way out.
        dialog.setCanceledOnTouchOutside (false);
        dialog.setCancelable (false);
        dialog.setTitle (getString (StringIds.license_title));
        return dialog;
    }
    
    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate (LayoutIds.licensefragment, container, false);
        closeButton = (Button) v.findViewById (ViewIds.btnClose);
        webView = (WebView) v.findViewById (ViewIds.webview);
        closeButton.setOnClickListener (new LicenseCloseListener (this));
        return v;
    }

    @Override
    public void onResume () {
        super.onResume ();
        // Runs on every resume, so the page is loaded again each time. webView is set in
        // onCreateView, which the fragment lifecycle runs before onResume.
        webView.loadUrl ("file://" + NcpUtils.licensePath);
    }

    void closeDialog (View v) {
        getDialog().cancel ();
    } // closeDialog
} // class
