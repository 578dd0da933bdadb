/*
 * Holds one appointment booking: a timestamp, a type, a head count, and the branch and room ids.
 * All values are set in the constructor and can be replaced one at a time through the setters.
 */
package garnodex.app.models;

public class Appointment {

    private long timestamp;
    private String type;
    private int no_of_people;
    private String branch_id;
    private String room_id;

    /**
     * Arguments are stored exactly as given, with no checks, so null ids or a zero or negative
     * number of people are kept unchanged.
     */
    public Appointment(long timestamp, String type, int no_of_people, String branch_id, String room_id) {
        this.timestamp = timestamp;
        this.type = type;
        this.no_of_people = no_of_people;
        this.branch_id = branch_id;
        this.room_id = room_id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getNo_of_people() {
        return no_of_people;
    }

    public void setNo_of_people(int no_of_people) {
        this.no_of_people = no_of_people;
    }

    public String getBranch_id() {
        return branch_id;
    }

    public void setBranch_id(String branch_id) {
        this.branch_id = branch_id;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }
}
