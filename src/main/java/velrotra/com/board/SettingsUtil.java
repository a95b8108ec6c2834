/*
 * Stores string settings in one private SharedPreferences file and rebuilds game boards from
 * strings of space-separated numbers. readSetting and saveSetting open the same file name, so a
 * value saved under a key is what readSetting later returns. isVip reads the "vip" key and
 * compares it with "yes". parseGrid does not touch the preferences.
 */
package velrotra.com.board;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class SettingsUtil {
    public static String readSetting (Context context, String key){
        SharedPreferences prefs = context.getSharedPreferences("hack_la_cho", Context.MODE_PRIVATE);
        // A missing key reads as "0", so callers get "0" rather than null before anything is
        // saved.
        String s = prefs.getString(key, "0");
        return s;
    }
    public static void saveSetting (Context context, String key, String value){
        SharedPreferences prefs = context.getSharedPreferences("hack_la_cho",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=prefs.edit();
        editor.putString(key,value);
        // apply writes to disk in the background, but the new value is visible in memory to the
        // next readSetting at once.
        editor.apply();
    }

    public static boolean isVip (Context context){
        if (readSetting(context, "vip").equals("yes"))
            return true;
        return false;
    }


    // Parses a space-separated board; unknown sizes yield a 1x1 grid.
    public static int [][] parseGrid (String grid){
        int[][]ar = new int[1][1];
        ArrayList<Integer> numbers = new ArrayList<>();
        StringTokenizer tokenizer = new StringTokenizer(grid, " ");
        while(tokenizer.hasMoreTokens()){
            // Runs of spaces produce no empty tokens; a non-numeric token throws
            // NumberFormatException out of parseGrid.
            numbers.add(Integer.parseInt(tokenizer.nextToken()));
        }
        int len = numbers.size();
        // The token count alone picks the shape, and the grid is filled row by row. With 80 tokens
        // the grid is 8 by 10, and ar[2][3] takes token 2*10+3 = 23. An empty string gives zero
        // tokens and the 1x1 grid holding 0.
        switch (len){
            case 198:{
                ar = new int[11][18];
                for (int i = 0; i < 11; i++){
                    for (int j = 0; j < 18; j++){
                        ar[i][j] = numbers.get(i * 18 + j);
                    }
                }
                break;
            }
            case 160:{
                ar = new int[10][16];
                for (int i = 0; i < 10; i++){
                    for (int j = 0; j < 16; j++){
                        ar[i][j] = numbers.get(i * 16 + j);
                    }
                }
                break;
            }
            case 80:{
                ar = new int[8][10];
                for (int i = 0; i < 8; i++){
                    for (int j = 0; j < 10; j++){
                        ar[i][j] = numbers.get(i * 10 + j);
                    }
                }
                break;
            }
            case 96:{
                ar = new int[8][12];
                for (int i = 0; i < 8; i++){
                    for (int j = 0; j < 12; j++){
                        ar[i][j] = numbers.get(i * 12 + j);
                    }
                }
                break;
            }
        }
        return ar;
    }
}
