package in.co.valnenix.voltas;

import android.app.Application;

import in.co.valnenix.voltas.DatabasePackage.Database;

/**
 * The app's start: hands the local database its Context before any screen opens.
 */
public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Database.init(this);
    }
}
