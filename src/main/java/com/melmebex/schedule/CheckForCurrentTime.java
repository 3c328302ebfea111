/*
 * Finds which schedule row matches the current time in the event's time zone, working on a
 * background thread and handing the index to a callback on the main thread. The caller passes the
 * list as the first argument to execute(). The last row wins if now is past its end or inside its
 * run. Otherwise it is the first row whose start is at or after now. -1 means no row qualified.
 */
package com.melmebex.schedule;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class CheckForCurrentTime extends AsyncTask<ArrayList<ScheduleModel>, Integer, Integer> {

    public Context mContext;
    public ServiceInterface<Integer> mserviceInterface;

    public CheckForCurrentTime(Context context,ServiceInterface<Integer> serviceInterface){
        mContext = context;
        mserviceInterface = serviceInterface;
    }


    @Override
    public Integer doInBackground(ArrayList<ScheduleModel>... list) {

        int returnposition = -1;
        ArrayList<ScheduleModel> scheduleList = list[0];

        TimeZone eventTimeZone = TBConfiguration.getInstence(mContext).getTimeZoneObject();
        Logger.d("Timezone", eventTimeZone.toString());
        // A Date is an absolute instant, so the calendar's zone does not change currentDate; the
        // zone matters only for how the formatter reads the row strings.
        Calendar cal = Calendar.getInstance(eventTimeZone);
        cal.setTimeZone(eventTimeZone);
        // Each string is built as the event date, a space, then a 12-hour time with an AM/PM
        // marker, and read in the event's time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd h:mm aa");
        dateFormat.setTimeZone(eventTimeZone);
        Date currentDate = cal.getTime();

        if (currentDate != null) {


            String lastDate = scheduleList.get(scheduleList.size() - 1).getEventDate() + " " + scheduleList.get(scheduleList.size() - 1).getStartTime();
            String lastendDate = scheduleList.get(scheduleList.size() - 1).getEventDate() + " " + scheduleList.get(scheduleList.size() - 1).getEndTime();
            Date laststartdate = null;
            Date lastenddate = null;
            try {
                laststartdate = dateFormat.parse(lastDate);
                lastenddate = dateFormat.parse(lastendDate);


                // Example with rows 9:00-10:00 and 11:00-12:00: at 12:30 the last end has passed,
                // and at 11:30 now lies strictly inside the last row, so both give index 1. At
                // 10:30 neither holds and the scan below runs.
                if ((lastenddate.getTime() < currentDate.getTime()) || ((laststartdate.getTime() < currentDate.getTime()) && (currentDate.getTime() < lastenddate.getTime()))) {
                    returnposition = scheduleList.size() - 1;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (returnposition == -1) {
                Date startDate = null;
                Date endDate = null;

                for (int i = 0; i < scheduleList.size(); i++) {

                    String dateTime = scheduleList.get(i).getEventDate() + " " + scheduleList.get(i).getStartTime();
                    String dateTime1 = scheduleList.get(i).getEventDate() + " " + scheduleList.get(i).getEndTime();

                    try {
                        startDate = dateFormat.parse(dateTime);
                        endDate = dateFormat.parse(dateTime1);

                        // Both branches give the same index, so together they pick the first row
                        // whose start is not before now. At 10:30 with the rows above, row 0
                        // starts earlier and row 1 at 11:00 is chosen.
                        if (startDate.getTime() == currentDate.getTime()) {
                            returnposition = i;
                            break;
                        } else if (startDate.getTime() > currentDate.getTime()) {
                            returnposition = i;
                            break;
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Log.d("currenttime", "currentDate" + currentDate);
                    Log.d("currenttime", "startdate" + startDate);
                    Log.d("currenttime", "enddate" + endDate);
                }
            }

        }

        return returnposition;
    }

    @Override
    public void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
        // onPostExecute runs on the main thread, so the callback may touch views; it also receives
        // -1 when nothing matched.
        mserviceInterface.onComplete(integer);
    }
}
