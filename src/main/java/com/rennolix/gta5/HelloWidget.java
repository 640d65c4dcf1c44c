/*
 * Keeps a home-screen widget showing a countdown in months, days and hours as one localized
 * string, and opens Actividad when the text is tapped. On each update, onUpdate saves the context,
 * asks dameCuenta for the text, attaches a click intent and pushes the views to every instance of
 * this provider. dameCuenta reads resources through the saved context, so onUpdate must run first.
 * onReceive starts Actividad for the action "procede" and handles widget deletion itself. It
 * passes all other broadcasts, including "procede", to the base class.
 */
package com.rennolix.gta5;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import java.util.Calendar;

public class HelloWidget extends AppWidgetProvider {
	/**
	 * Set by onUpdate. dameCuenta reads its string resources through it, so it is null until the
	 * first update.
	 */
	Context ctx;
	RemoteViews remoteViews;
	ComponentName thisWidget;
	AppWidgetManager appWidgetManager;
	
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
            int[] appWidgetIds) {
    	
    	
    	ctx = context;
    	this.appWidgetManager = appWidgetManager;
        // Actualizar widget.
    	remoteViews = new RemoteViews(context.getPackageName(), 
                R.layout.main);
            // Targeting the provider's component rather than appWidgetIds updates every placed
            // instance at once.
            thisWidget = new ComponentName(context,
                HelloWidget.class);
           
           
            // Construye el mensaje a mostrar.
            String cuenta = dameCuenta();
            remoteViews.setTextViewText(R.id.widget_textview, cuenta);
    	
    	// Tapping the text fires this PendingIntent. FLAG_CANCEL_CURRENT replaces any earlier one
    	// with request code 0 and an equal intent, so the newest one is used.
    	Intent mainActivityIntent = new Intent(ctx, Actividad.class);
    	mainActivityIntent.setAction("procede");
    	PendingIntent pendingIntent = PendingIntent.getActivity(ctx,0, mainActivityIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.widget_textview, pendingIntent);
        appWidgetManager.updateAppWidget(thisWidget, remoteViews);
        
    	Log.d("onupdtade", "actualiza");
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
    	  
        final String action = intent.getAction();
        // A receiver's context is not an activity, so FLAG_ACTIVITY_NEW_TASK is needed to start
        // Actividad from here.
        if (action.equals("procede")) {
        	Intent mainActivityIntent = new Intent(context, Actividad.class);
        	mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	context.startActivity(mainActivityIntent);
            }
        
        // Deletion goes to onDeleted with the id read from the extras. If that extra is missing,
        // the id is INVALID_APPWIDGET_ID and nothing happens. Any other action reaches
        // super.onReceive, which dispatches updates to onUpdate.
        if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)) {
            final int appWidgetId = intent.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                this.onDeleted(context, new int[]{appWidgetId});
            }
        } else {
            // Chain up
            super.onReceive(context, intent);
        }
       
    }
    
    public String dameCuenta (){
    	int x=0;
        int y=0;
           

                  
            Calendar rightNow = Calendar.getInstance();
            // Calendar months are zero-based, so 1 is added to get 1 to 12.
            int mes = rightNow.get(Calendar.MONTH) + 1;
            int dia = rightNow.get(Calendar.DAY_OF_MONTH);
            int diaano = rightNow.get(Calendar.DAY_OF_YEAR);
            int hora = rightNow.get(Calendar.HOUR_OF_DAY);
            
            
            // Months 1 through 9 set x and y. In September, y=-dia leaves, after the +16 below,
            // the days before the 17th. From October on the text is "0" (see below).
            switch (mes){
            case 9: 
                x=0;
                y=-dia;
                break;
            case 8: 
                x=0;
                y=31-dia;
                break;
            case 7: 
                x=1;
                y=31-dia;
                break;
            case 6: 
                x=2;
                y=30-dia;
                break;
            case 5: 
                x=3;
                y=31-dia;
                break;
            case 4: 
                x=4;
                y=30-dia;
                break;
            case 3: 
                x=5;
                y=31-dia;
                break;
            case 2: 
                x=6;
                y=28-dia;
                break;
            case 1: 
                x=7;
                y=31-dia;
                break;}
            
            // Days above 30 carry into a month. For July 20, x=1 and y=11+16=27. For August 10,
            // y=21+16=37, so x=1 and y=7.
            y=y+16;
            if (y==30){
                x=x+1;
                y=0;
            }
            else if(y>30){
                x=x+1;
                y=y-30;
            };
            // Hours left in today: at 00:xx hora is 24, and at 23:xx it is 1. They are shown
            // beside the day count, which does not change with them.
            hora=24-hora;
            StringBuilder sb = new StringBuilder();
            
            // A count of exactly 1 takes the singular label. Zero and every other count take the
            // plural one.
            if (x==1){ sb.append(x + " "+ctx.getResources().getString(R.string.mes)+" "); }else
            {sb.append(x + " " + ctx.getResources().getString(R.string.mese) + " ");}
            if (y==1){ sb.append(y + " "+ctx.getResources().getString(R.string.dia)+" "); }else
            {sb.append(y + " " + ctx.getResources().getString(R.string.dias) + " ");}
            if (hora==1){ sb.append(hora+" "+ctx.getResources().getString(R.string.hora)+" "); }else
            {sb.append(hora+" "+ctx.getResources().getString(R.string.horas)+" ");}

            sb.append(" "+ctx.getResources().getString(R.string.lanz) + " ");
               
            String s= sb.toString();
            // Day 260 is 17 September in a common year and 16 September in a leap year. From there
            // to the year's end, the whole text becomes "0".
            if (diaano >=260){
            	s="0";
            	
            }
               return s;
        	}
    
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // Hacer algo cuando el widget se borre del home.
        super.onDeleted(context, appWidgetIds);
    }
    
}
