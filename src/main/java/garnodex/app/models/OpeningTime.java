/*
 * Holds one DayTime per weekday, from Saturday to Friday, each with its own getter and setter. A
 * day that was never set stays null.
 */
package garnodex.app.models;

public class OpeningTime {

    /**
     * The fields start with a capital letter, so the setters' lowercase parameters do not shadow
     * them and the assignments need no this.
     */
    private DayTime Saturday;
    private DayTime Sunday;
    private DayTime Monday;
    private DayTime Tuesday;
    private DayTime Wednesday;
    private DayTime Thursday;
    private DayTime Friday;

    public DayTime getSaturday() {
        return Saturday;
    }

    public void setSaturday(DayTime saturday) {
        Saturday = saturday;
    }

    public DayTime getSunday() {
        return Sunday;
    }

    public void setSunday(DayTime sunday) {
        Sunday = sunday;
    }

    public DayTime getMonday() {
        return Monday;
    }

    public void setMonday(DayTime monday) {
        Monday = monday;
    }

    public DayTime getTuesday() {
        return Tuesday;
    }

    public void setTuesday(DayTime tuesday) {
        Tuesday = tuesday;
    }

    public DayTime getWednesday() {
        return Wednesday;
    }

    public void setWednesday(DayTime wednesday) {
        Wednesday = wednesday;
    }

    public DayTime getThursday() {
        return Thursday;
    }

    public void setThursday(DayTime thursday) {
        Thursday = thursday;
    }

    public DayTime getFriday() {
        return Friday;
    }

    public void setFriday(DayTime friday) {
        Friday = friday;
    }
}
