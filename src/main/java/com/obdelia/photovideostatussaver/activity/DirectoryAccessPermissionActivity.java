/*
 * Opens the system document-tree picker at WhatsApp's status folder and keeps read access to
 * whatever tree the user picks. A successful pick stores the tree URI and sets the
 * ScoopedPermission flag. The activity then starts the home screen and finishes, so Back does not
 * return here. A cancelled pick or an empty result stores nothing and leaves the user on this
 * screen.
 */
package com.obdelia.photovideostatussaver.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.obdelia.photovideostatussaver.R;
import com.obdelia.photovideostatussaver.SharedPreference;
import com.obdelia.photovideostatussaver.databinding.ActivityDirectoryAccessPermissionBinding;

/**
 * On Android 11 and later the statuses are read through a folder grant: the user picks WhatsApp's
 * status folder in the system picker, and its tree URI is kept under "StatusUri".
 */
public class DirectoryAccessPermissionActivity extends AppCompatActivity {

    ActivityDirectoryAccessPermissionBinding binding;

    private static final int REQUEST_STATUS_FOLDER = 200;
    /**
     * The initial URI only sets where the picker opens. The user may still choose another folder,
     * and the tree that comes back is what gets stored.
     */
    private static final Uri STATUS_FOLDER = DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:Android/media/com.whatsapp/WhatsApp/Media/.Statuses");
    private SharedPreference preference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_directory_access_permission);
        preference = new SharedPreference(this);

        binding.btnAllowAccess.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, STATUS_FOLDER);
            // The request code is matched in onActivityResult, so a result from any other request
            // is ignored there.
            startActivityForResult(intent, REQUEST_STATUS_FOLDER);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_STATUS_FOLDER && resultCode == RESULT_OK && data != null) {
            Uri treeUri = data.getData();
            // The persistable grant keeps read access after the app restarts; without it, the
            // stored URI would lose access once the process ends.
            getContentResolver().takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            preference.addToPref_String("StatusUri", treeUri.toString());
            preference.addToPref_Boolean("ScoopedPermission", true);
            startActivity(new Intent(this, HomeScreenActivity.class));
            finish();
        }
    }
}
