package com.pelvitra.app.wenwen.database;

import java.util.Date;

/**
 * One stored snapshot of the app's network byte counter. type tells what the snapshot is for (see
 * TrafficManager), date when it counts from. Shaped as greenDAO's generator writes an entity.
 */
public class Traffic {

    private Long id;
    private long traffic;
    private long type;
    private Date date;

    public Traffic() {
    }

    public Traffic(Long id, long traffic, long type, Date date) {
        this.id = id;
        this.traffic = traffic;
        this.type = type;
        this.date = date;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getTraffic() {
        return traffic;
    }

    public void setTraffic(long traffic) {
        this.traffic = traffic;
    }

    public long getType() {
        return type;
    }

    public void setType(long type) {
        this.type = type;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

}
