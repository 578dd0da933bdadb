/*
 * Wraps the list of branches the server returns under branches.
 */
package garnodex.app.responses;

import java.util.ArrayList;

import garnodex.app.models.Branch;

public class BranchResponse {

    private ArrayList<Branch> branches;

    public ArrayList<Branch> getBranches() {
        return branches;
    }
}
