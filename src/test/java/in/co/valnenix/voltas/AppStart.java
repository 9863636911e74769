package in.co.valnenix.voltas;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * The start command (./start.sh): opens LoginScreen against the server replacement and saves its picture and
 * visible texts under target/screens; with -DempId and -Dpassword it logs in and saves the home screen with
 * the Drawer open. Not part of the test run (its name does not end in Test).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

    @Test
    public void start() throws IOException {
        save(openLogin(), "login");
        String empId = System.getProperty("empId");
        if (empId == null || empId.isEmpty()) {
            return;
        }
        BlankActivity home = loginAs(empId, System.getProperty("password", ""));
        idleFor(3000);
        ((DrawerLayout) home.findViewById(R.id.black_drawer_layout)).openDrawer(GravityCompat.START, false);
        idleFor(500);
        save(home, "home");
    }

    private static void save(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView().getRootView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (PrintWriter texts = new PrintWriter(new File(dir, name + ".txt"), "UTF-8")) {
            writeTexts(root, texts);
        }
        System.out.println("saved target/screens/" + name + ".png and .txt");
    }

    private static void writeTexts(View view, PrintWriter out) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                writeTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
