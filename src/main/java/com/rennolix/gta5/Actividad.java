/*
 * Inflates the actividad layout when the activity is created and keeps no state of its own.
 */
package com.rennolix.gta5;

import android.app.Activity;
import android.os.Bundle;

public class Actividad extends Activity {
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Muestra la pantalla de la app.
        setContentView(R.layout.actividad);
    }
    
}
