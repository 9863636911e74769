/*
 * Lists feedback entries in a RecyclerView and lets each one be deleted on the server. The
 * constructor reads the employee and app ids from the stored login row with key "1" when the
 * UserLoginVolt table has data; both go with every delete request. Binding fills the text views,
 * loads the entry's image from HostFile.serverUrlImg plus its file name or hides the image when
 * the name is blank, and wires the delete icon to deleteVolly. A successful delete casts the
 * context to AppKiAwaz to reload the list, so the adapter must be built with that activity as its
 * context.
 */
package in.co.valnenix.voltas.FeedbackAapKiAwazPackage;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import in.co.valnenix.voltas.DatabasePackage.Database;
import in.co.valnenix.voltas.DatabasePackage.LoginData;
import in.co.valnenix.voltas.DatabasePackage.LoginDataMapper;
import in.co.valnenix.voltas.Host.HostFile;
import in.co.valnenix.voltas.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AapKiAwazRecyclerViewAdapter extends RecyclerView.Adapter<AapKiAwazRecyclerViewAdapter.AapKiAwazViewHolder> {

    Context context;
    ArrayList<AapKiAwazDataObjectNew> arrayList;
    HostFile hostFile = new HostFile();
    Database db = new Database();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    /**
     * Stay null when no login data is stored; they are sent as-is in the delete parameters.
     */
    String empIdDb, appidParam;
    /**
     * Static, so every adapter instance shares one queue, created from the application context on
     * the first delete.
     */
    private static RequestQueue sharedRequestQueue;

    /**
     * Keeps the caller's list reference, so later changes to that list show after a
     * notifyDataSetChanged.
     */
    public AapKiAwazRecyclerViewAdapter(Context context, ArrayList<AapKiAwazDataObjectNew> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        if (db.data_exists("UserLoginVolt")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
        }
    }

    @NonNull
    @Override
    public AapKiAwazViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.aap_ki_awaz_recycler_content, parent, false);
        return new AapKiAwazViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AapKiAwazViewHolder holder, int position) {
        final AapKiAwazDataObjectNew item = arrayList.get(position);
        holder.issueTextview.setText(item.getClassification());
        holder.descriptionTextview.setText(item.getDescription());
        holder.dateTextview.setText(item.getDate());
        // Visibility is set on both branches because recycled holders keep whatever the previous
        // row set; a name of only spaces counts as blank. getFile must not be null here.
        if (item.getFile().trim().isEmpty()) {
            holder.imageview.setVisibility(View.GONE);
        } else {
            holder.imageview.setVisibility(View.VISIBLE);
            // These options turn off memory and disk caching for the displayed images.
            DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(false).build();
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).defaultDisplayImageOptions(defaultOptions).build();
            ImageLoader.getInstance().init(config);
            // The trimmed file name is appended directly: file " a.jpg " loads serverUrlImg +
            // "a.jpg".
            ImageLoader.getInstance().displayImage(HostFile.serverUrlImg + item.getFile().trim(), holder.imageview);
        }
        // The lambda captures this row's akaId at bind time, so a recycled holder deletes the
        // entry it currently shows.
        holder.deleteImageview.setOnClickListener(view -> deleteVolly(item.getAkaId()));
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class AapKiAwazViewHolder extends RecyclerView.ViewHolder {
        TextView issueTextview, descriptionTextview, dateTextview;
        ImageView imageview, deleteImageview;

        public AapKiAwazViewHolder(@NonNull View itemView) {
            super(itemView);
            issueTextview = itemView.findViewById(R.id.aap_ki_awaz_recycler_content_issue_textview);
            descriptionTextview = itemView.findViewById(R.id.aap_ki_awaz_recycler_content_description_textview);
            dateTextview = itemView.findViewById(R.id.aap_ki_awaz_recycler_content_date_textview);
            imageview = itemView.findViewById(R.id.aap_ki_awaz_recycler_content_imageview);
            deleteImageview = itemView.findViewById(R.id.aap_ki_awaz_recycler_content_delete_imageview);
        }
    }

    /**
     * Posts appId, empId and akaId and reads the reply's "msg" field; the list is refreshed only
     * on "Success".
     */
    public void deleteVolly(final String akaId) {
        if (sharedRequestQueue == null) sharedRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        RequestQueue requestQueue = sharedRequestQueue;
        // Cached responses are cleared and this request is marked not to cache, so each delete
        // reaches the server.
        requestQueue.getCache().clear();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, hostFile.aapKiAwazLDelUrl(), response -> {
            System.out.println("XXX response = " + response);
            String msg = null;
            try {
                // A reply that is not JSON or lacks "msg" leaves msg null, which fails the check
                // below and shows the error toast.
                msg = new JSONObject(response).getString("msg");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if ("Success".equalsIgnoreCase(msg)) {
                Toast.makeText(context, "Successfully deleted", Toast.LENGTH_SHORT).show();
                ((AppKiAwaz) context).listAapKiAwazVolly();
                // Redraws from the current list; the reloaded entries come from the activity's
                // listAapKiAwazVolly call.
                notifyDataSetChanged();
            } else {
                Toast.makeText(context, "Something went wrong.Please try again.", Toast.LENGTH_SHORT).show();
            }
        }, error -> {
            error.printStackTrace();
            // NoConnectionError is a subclass of NetworkError in Volley, so it must be tested
            // before NetworkError to get its own message. Errors matching none of these types show
            // no toast.
            if (error instanceof ServerError) {
                Toast.makeText(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            } else if (error instanceof NoConnectionError) {
                Toast.makeText(context, "No Connection", Toast.LENGTH_SHORT).show();
            } else if (error instanceof AuthFailureError) {
                Toast.makeText(context, "Auth failure", Toast.LENGTH_SHORT).show();
            } else if (error instanceof TimeoutError) {
                Toast.makeText(context, "Time out", Toast.LENGTH_SHORT).show();
            } else if (error instanceof NetworkError) {
                Toast.makeText(context, "Network error", Toast.LENGTH_SHORT).show();
            } else if (error instanceof ParseError) {
                Toast.makeText(context, "Parse error", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                param.put("appId", appidParam);
                param.put("empId", empIdDb);
                param.put("akaId", akaId);
                return param;
            }
        };
        stringRequest.setShouldCache(false);
        // 30-second timeout, one retry and a backoff multiplier of 1, so at most two attempts of
        // 30 seconds each.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
        requestQueue.add(stringRequest);
    }

    /**
     * Copies the content behind a Uri into the app cache dir and returns the copy's absolute path.
     * The name comes from the provider's display name, falling back to the Uri's last path
     * segment; new File(name).getName() keeps only the last part, so "a/b.jpg" becomes "b.jpg". A
     * later copy with the same name overwrites the earlier one. On a read or write failure the
     * partial file is deleted and null is returned.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        String name = uri.getLastPathSegment();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) name = cursor.getString(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        File file = new File(context.getCacheDir(), new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
            return null;
        }
        return file.getAbsolutePath();
    }
}
