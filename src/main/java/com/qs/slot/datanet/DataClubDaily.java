/*
 * Keeps daily club task progress as one shared instance. updateDaily merges server values into the
 * per-task arrays and point totals. It then recounts how many of tasks 2 to 7 are finished and how
 * many are claimed.
 */
package com.qs.slot.datanet;

import com.qs.json.PythonDict;
import com.qs.json.PythonDictMapper;

public class DataClubDaily {

    public static DataClubDaily instance;

    public static void init() {
        instance = new DataClubDaily();
    }

    public boolean updateevent;

    /**
     * Both arrays use slots 1 to 8 so the index matches the key suffix, e.g. daily3; slot 0 stays
     * unused.
     */
    public int[] daily = new int[9];
    public int[] dailyget = new int[9];
    // targets for daily tasks 2..7
    public int[] dailytask = {30,2,3,1,100000,5 };

    public int task_daily;
    public int task_weeky;
    public int points_today;
    public int points_weeky;

    public int comp = 0 ;
    public int dian = 0;

    public void updateDaily(PythonDict d) {
        this.updateevent = true;
        for( int i = 1 ; i <= 8 ; i++){
            // A missing key keeps the previous value, so a partial dict only overwrites what it
            // carries.
            this.daily[i] = PythonDictMapper.getInteger(d,"daily" + i, this.daily[i]);
            this.dailyget[i] = PythonDictMapper.getInteger(d,"dailyget" + i, this.dailyget[i]);
        }

        this.points_today = PythonDictMapper.getInteger(d,"points_daily", points_today );
        this.points_weeky  = PythonDictMapper.getInteger(d,"points_weeky", points_weeky );
        this.task_daily = PythonDictMapper.getInteger(d,"task_daily", task_daily );
        this.task_weeky = PythonDictMapper.getInteger(d,"task_weeky",task_weeky );

        comp = 0;
        for( int i = 2 ; i <= 7 ; i++){
            // Task i is checked against dailytask[i-2]; e.g. daily[6] = 100000 meets dailytask[4]
            // = 100000 and counts.
            if( daily[i] >= dailytask[i-2]) {
                comp++;
            }
        }

        dian = 0;
        for( int i = 2 ; i <= 7 ; i++) {
            if (dailyget[i] >= 1) {
                dian++;
            }
        }
    }
}
