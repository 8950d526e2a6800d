/*
 * Bus subscriber contract: codes wanted, and their handler.
 */
package app.event;

import android.os.Message;

public interface EventListener {

    Integer[] getInterest();
    void handleMsg(Message message);

}
