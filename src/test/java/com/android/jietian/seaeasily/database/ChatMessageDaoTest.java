/*
 * Checks ChatMessageDao's save, list, lookup and state update for SOS chat messages, plus its
 * return codes. message fixes type, sender and state 1, so only code, case, time and text vary.
 * saveMessage returns 1 for a new row, 0 for a code already stored, -3 for null or an empty code,
 * and -2 with no logged-in user. Listing gives null for an empty case code or no user, and an
 * empty list for an unknown case.
 */
package com.android.jietian.seaeasily.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.jietian.seaeasily.ui.activity.sosmsg.bean.POSosMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/** The chat messages of an SOS case. */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageDaoTest extends LocalStoreTestBase {

    private static POSosMessage message(String code, String sosCode, long sendTime, String text) {
        POSosMessage m = new POSosMessage();
        m.setMessageCode(code);
        m.setSosCode(sosCode);
        m.setSendTime(sendTime);
        m.setMsg(text);
        m.setMsgType(1);
        m.setSendId("7");
        m.setState(1);
        return m;
    }

    @Test
    public void messagesAreSavedListedInSendOrderAndTheirStateChanged() {
        ChatMessageDao dao = ChatMessageDao.getInstance();
        // m2 is saved before m1, so the order seen after sorting comes from the sort and not from
        // insertion.
        assertEquals(1, dao.saveMessage(message("m2", "sos-1", 2000, "收到，正在赶来")));
        assertEquals(1, dao.saveMessage(message("m1", "sos-1", 1000, "船舱进水")));
        assertEquals(1, dao.saveMessage(message("m3", "sos-2", 1500, "别的求救")));

        List<POSosMessage> chat = dao.listBySosCode("sos-1");
        // the chat screens sort the list so the newest message comes last
        Collections.sort(chat);
        assertEquals(2, chat.size());
        // Sorting by send time puts 1000 before 2000, so m1's text comes first.
        assertEquals("船舱进水", chat.get(0).getMsg());
        assertEquals("m2", chat.get(1).getMessageCode());
        // Each saved message is stamped with the logged-in phone, PHONE from the base class,
        // although message never sets it.
        assertEquals(PHONE, chat.get(1).getUserPhone());

        dao.updateState("m2", 3);
        assertEquals(3, dao.findByMessageCode("m2").getState());
        // updateState changes only the named message, so m1 keeps state 1.
        assertEquals(1, dao.findByMessageCode("m1").getState());
    }

    @Test
    public void duplicatesEmptyInputUnknownCodesAndNoUser() {
        ChatMessageDao dao = ChatMessageDao.getInstance();
        assertEquals(1, dao.saveMessage(message("m1", "sos-1", 1000, "a")));
        // A second save with the same message code returns 0, and the case still lists one
        // message.
        assertEquals(0, dao.saveMessage(message("m1", "sos-1", 1000, "a again")));
        assertEquals(1, dao.listBySosCode("sos-1").size());

        assertEquals(-3, dao.saveMessage(null));
        assertEquals(-3, dao.saveMessage(message("", "sos-1", 1, "no code")));
        assertNull(dao.listBySosCode(""));
        assertTrue(dao.listBySosCode("sos-9").isEmpty());
        assertNull(dao.findByMessageCode("m9"));

        logout();
        assertEquals(-2, dao.saveMessage(message("m2", "sos-1", 2000, "b")));
        assertNull(dao.listBySosCode("sos-1"));
    }
}
