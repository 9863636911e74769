package in.co.valnenix.voltas.LocationUpdatePackage;

import androidx.appcompat.app.AppCompatActivity;

public class LocationUpdateSaveImageLocationActivity extends AppCompatActivity {
}
