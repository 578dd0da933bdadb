/*
 * Holds a branch's id and name as text, both null until set, with plain getters and setters and no
 * checks.
 */
package garnodex.app.models;

public class Branch {

    private String branch_id;
    private String branch_name;

    public String getBranch_id() {
        return branch_id;
    }

    public void setBranch_id(String branch_id) {
        this.branch_id = branch_id;
    }

    public String getBranch_name() {
        return branch_name;
    }

    public void setBranch_name(String branch_name) {
        this.branch_name = branch_name;
    }
}
