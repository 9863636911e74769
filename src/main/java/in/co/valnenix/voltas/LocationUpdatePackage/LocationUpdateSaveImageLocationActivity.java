/*
 * Collects a camera photo and a fused-location fix, then posts both for the dealer named in the
 * extras. onCreate sets up the toolbar and drawer, reads the employee id from the stored login
 * row, restores the pending photo file across recreation and starts a GoogleApiClient whose
 * onConnected subscribes this activity to high-accuracy updates. Each fix overwrites latParam and
 * lngParam; takePhoto launches the camera into a file, onActivityResult downsamples and compresses
 * it into photo, and the save button calls saveLocationUpdate only once both exist. The upload
 * goes through VolleyMultipartRequest on the shared queue, and the activity closes on a "Success"
 * reply.
 */
package in.co.valnenix.voltas.LocationUpdatePackage;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import in.co.valnenix.voltas.DatabasePackage.Database;
import in.co.valnenix.voltas.DatabasePackage.LoginData;
import in.co.valnenix.voltas.DatabasePackage.LoginDataMapper;
import in.co.valnenix.voltas.DrawerScreen.Drawer;
import in.co.valnenix.voltas.Host.HostFile;
import in.co.valnenix.voltas.Host.VolleyMultipartRequest;
import in.co.valnenix.voltas.Host.VolleySingleton;
import in.co.valnenix.voltas.R;

/**
 * Sends a dealer's location update request: the current fix plus a photo of the store, for the
 * dealer passed in the extras did, dname and daddress.
 */
public class LocationUpdateSaveImageLocationActivity extends AppCompatActivity implements LocationListener {

    /**
     * latParam and lngParam stay null until the first fix; filenameParam is both the photo's file
     * name and the fnImg parameter.
     */
    String empIdDb, dealerId, latParam, lngParam, filenameParam;
    File destination;
    /**
     * JPEG bytes of the downsampled photo; not kept in the saved state, so after recreation it
     * stays null until a camera result is decoded again.
     */
    byte[] photo;
    ImageView photoImageView;
    GoogleApiClient mGoogleApiClient;
    ProgressDialog progressDialog;
    HostFile hostFile = new HostFile();
    Database db = new Database();
    LoginDataMapper loginDataMapper = new LoginDataMapper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_update_save_image);

        Toolbar toolbar = findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText("Location Update");
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();
        DrawerLayout drawerLayout = findViewById(R.id.location_update_save_drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));

        // Without stored login data empIdDb stays null and is sent as an empty empId part.
        if (db.data_exists("UserLoginVolt")) {
            LoginData loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
        }
        dealerId = getIntent().getStringExtra("did");
        // The camera app can cause this activity to be recreated; restoring destination and
        // filenameParam lets onActivityResult find the file and upload it under the same name.
        if (savedInstanceState != null) {
            destination = (File) savedInstanceState.getSerializable("destination");
            filenameParam = savedInstanceState.getString("filenameParam");
        }
        ((TextView) findViewById(R.id.location_update_save_dealer_name_textview)).setText(getIntent().getStringExtra("dname"));
        ((TextView) findViewById(R.id.location_update_save_dealer_address_textview)).setText(getIntent().getStringExtra("daddress"));
        photoImageView = findViewById(R.id.location_update_save_photo_imageview);
        findViewById(R.id.location_update_save_take_photo_button).setOnClickListener(v -> takePhoto());
        findViewById(R.id.location_update_save_button).setOnClickListener(v -> {
            // Photo is checked before location, so a missing photo is reported first even when no
            // fix has arrived either.
            if (photo == null) {
                Toast.makeText(this, "Please take a photo of the store", Toast.LENGTH_SHORT).show();
            } else if (latParam == null || lngParam == null) {
                Toast.makeText(this, "Location not found ,try again later", Toast.LENGTH_SHORT).show();
            } else {
                saveLocationUpdate();
            }
        });

        LocationRequest request = LocationRequest.create();
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Asks for a new fix every 30000 ms, that is every 30 seconds.
        request.setInterval(30000);
        mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {
                        try {
                            // Throws SecurityException without location permission; then no fix
                            // ever arrives and saving keeps reporting that the location was not
                            // found.
                            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, request, LocationUpdateSaveImageLocationActivity.this);
                        } catch (SecurityException e) {
                            Toast.makeText(LocationUpdateSaveImageLocationActivity.this, "Location permission denied", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onConnectionSuspended(int i) {
                    }
                }).build();
        mGoogleApiClient.connect();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("destination", destination);
        outState.putString("filenameParam", filenameParam);
    }

    @Override
    protected void onDestroy() {
        // Updates can only be removed while connected; disconnect runs either way.
        if (mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }
        mGoogleApiClient.disconnect();
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location) {
        latParam = String.valueOf(location.getLatitude());
        lngParam = String.valueOf(location.getLongitude());
    }

    void takePhoto() {
        File folder = new File(getExternalFilesDir(null), "Voltas");
        folder.mkdirs();
        // The timestamp has one-second resolution, so two photos taken in the same second share a
        // name and the second overwrites the first.
        filenameParam = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
        destination = new File(folder, filenameParam);
        // The authority, package name plus ".provider", must match the FileProvider declared for
        // the app, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", destination);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            // Request code 1 is what onActivityResult checks before handling the result.
            startActivityForResult(intent, 1);
        } catch (android.content.ActivityNotFoundException e) {
            Toast.makeText(this, "No camera found", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 1 || resultCode != RESULT_OK) {
            return;
        }
        // First pass reads only the dimensions; inSampleSize is then the longer side divided by
        // 640, at least 1. A 4000x3000 photo gives 6, which the decoder rounds down to the power
        // of two 4, producing 1000x750; photos under 640 pixels give 0 and are decoded at full
        // size.
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(destination.getAbsolutePath(), o);
        o.inSampleSize = Math.max(1, Math.max(o.outWidth, o.outHeight) / 640);
        o.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(destination.getAbsolutePath(), o);
        if (bitmap == null) {
            Toast.makeText(this, "Photo not found, take it again", Toast.LENGTH_SHORT).show();
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Re-encoded at JPEG quality 50, so the upload is this smaller version, not the file the
        // camera wrote.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bytes);
        photo = bytes.toByteArray();
        photoImageView.setImageBitmap(bitmap);
    }

    void saveLocationUpdate() {
        // Dismissed on both the success and the error path.
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        VolleyMultipartRequest request = new VolleyMultipartRequest(Request.Method.POST, hostFile.locationUpdateSave(),
                (NetworkResponse response) -> {
                    progressDialog.dismiss();
                    String msg = null;
                    try {
                        // response.data is decoded with the platform default charset; a reply
                        // without "msg" leaves msg null and shows the retry toast.
                        msg = new JSONObject(new String(response.data)).getString("msg");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if ("Success".equalsIgnoreCase(msg)) {
                        Toast.makeText(this, "Location update request sent", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(this, "oops!!.Try again after sometime", Toast.LENGTH_SHORT).show();
                    }
                }, error -> {
            progressDialog.dismiss();
            Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("empId", empIdDb);
                params.put("dealerId", dealerId);
                params.put("latitude", latParam);
                params.put("longitude", lngParam);
                params.put("fnImg", filenameParam);
                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> data = new HashMap<>();
                // Sent as part "img" with the same file name as the fnImg parameter.
                data.put("img", new DataPart(filenameParam, photo, "image/jpeg"));
                return data;
            }
        };
        // 30-second timeout with Volley's default retry count and backoff.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        // The singleton builds its queue from the application context, so passing the base context
        // here retains nothing of the activity.
        VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(request);
    }
}
