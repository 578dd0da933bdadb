/*
 * Wraps the single core object a server answer carries.
 */
package garnodex.app.responses;

import garnodex.app.models.Core;

public class CoreResponse {

    private Core core;

    public Core getCore() {
        return core;
    }
}
