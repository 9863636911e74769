package in.co.valnenix.voltas.Utils;

import android.app.Dialog;
import android.content.Context;

import in.co.valnenix.voltas.R;

/**
 * Tells the user that a menu item is not available yet.
 */
public class ComingSoonDialigClass {

    public void dialogshow(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.coming_soon_dialog);
        dialog.findViewById(R.id.coming_soon_save_button).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }
}
