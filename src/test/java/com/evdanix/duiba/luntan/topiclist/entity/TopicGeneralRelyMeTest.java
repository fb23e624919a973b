/*
 * Unit tests for TopicGeneralRelyMe's derived getters, run on plain objects without Android. One
 * test feeds content, images and audio in turn to getReplyContent. The other fixes a server time
 * and moves the reply time back by set amounts to read getDuiaTopicTime.
 */
package com.evdanix.duiba.luntan.topiclist.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.Collections;

/** A reply shown in "my replies": its text with face codes, its stand-in words, and its time. */
public class TopicGeneralRelyMeTest {

    /**
     * A fixed server clock, so the relative times below are worked out from it and not from the
     * machine clock.
     */
    private static final long SERVER = 1521510898000L;

    @Test
    public void replyTextTurnsFaceCodesIntoEmojiNamesAndEmptyTextIntoAWord() {
        TopicGeneralRelyMe reply = new TopicGeneralRelyMe();
        reply.setContent("看不清了[#67#]");
        assertEquals("看不清了lt_67", reply.getReplyContent());

        reply.setContent("");
        reply.setImgs(Collections.singletonList("a.jpg"));
        assertEquals("[图片]", reply.getReplyContent());
        // Images are cleared first, so the audio case is reached only with both the text and the
        // images empty.
        reply.setImgs(null);
        reply.setAudio("voice.mp3");
        assertEquals("[语音]", reply.getReplyContent());
    }

    @Test
    public void replyTimeIsToldFromTheServerTime() {
        TopicGeneralRelyMe reply = new TopicGeneralRelyMe();
        reply.setServerTime(SERVER);
        reply.setReplyTime(SERVER - 30_000L);
        assertEquals("刚刚", reply.getDuiaTopicTime());
        // 5 × 60000 ms = 300000 ms reads as 5 minutes, and 3 × 3600000 ms below reads as 3 hours;
        // a reply time of 0 gives null.
        reply.setReplyTime(SERVER - 5 * 60_000L);
        assertEquals("5分钟前", reply.getDuiaTopicTime());
        reply.setReplyTime(SERVER - 3 * 3_600_000L);
        assertEquals("3小时前", reply.getDuiaTopicTime());
        reply.setReplyTime(0);
        assertNull(reply.getDuiaTopicTime());
    }
}
