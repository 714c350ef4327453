// Stand-in for the transport runtime's TransportScheduleCallback: onSchedule gets null when the event is scheduled, else the failure.
package com.google.android.datatransport;

public interface TransportScheduleCallback {
  void onSchedule(Exception error);
}
