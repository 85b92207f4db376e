/*
 * Immutable value for one row of the alarm_setting table, built by NotificationRepository.
 */
package model;

/**
 * A stored alarm: type 1 repeats every hour+minute interval, any other type fires daily at
 * hour:minute.
 */
public class AlarmSetting {
    private final int id;
    private final int type;
    /**
     * For type 1, hour 2 and minute 15 mean a repeat every 2 × 3,600,000 + 15 × 60,000 = 8,100,000
     * ms; for other types they are a clock time.
     */
    private final int hour;
    private final int minute;

    public AlarmSetting(int id, int type, int hour, int minute) {
        this.id = id;
        this.type = type;
        this.hour = hour;
        this.minute = minute;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }
}
