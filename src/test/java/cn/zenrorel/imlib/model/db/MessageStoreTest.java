/*
 * Checks the IM engine's message store across two service instances: three messages of
 * conversation 42 go in out of time order through one service, and a second service on the same
 * context must read them back sorted by time.
 */
package cn.zenrorel.imlib.model.db;

import static org.junit.Assert.assertEquals;

import cn.zenrorel.imlib.bean.ImMessage;
import cn.zenrorel.testing.AppTestBase;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/** The IM engine's SQLite store: inserted messages are read back, by a new service, in time order. */
public class MessageStoreTest extends AppTestBase {

    /**
     * Every message built here belongs to conversation 42, the id queryList reads below.
     */
    private static ImMessage message(String uuid, String time, String content) {
        ImMessage m = new ImMessage();
        m.cid = 42;
        m.uuid = uuid;
        m.time = time;
        m.content = content;
        return m;
    }

    @Test
    public void insertedMessagesAreReadBackInTimeOrder() {
        IDBMessageService store = new IDBMessageService(context);
        // Inserted as second, first, third, so a result in insertion order fails the assertion.
        store.insertConversation(message("u2", "2024-05-01 10:05:00", "second"));
        store.insertConversation(message("u1", "2024-05-01 10:00:00", "first"));
        store.insertConversation(message("u3", "2024-05-01 10:09:00", "third"));

        List<String> read = new ArrayList<>();
        for (ImMessage m : new IDBMessageService(context).queryList(42)) read.add(m.content);
        assertEquals(List.of("first", "second", "third"), read);
    }
}
