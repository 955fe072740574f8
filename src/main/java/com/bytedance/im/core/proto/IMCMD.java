// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Enum of command codes whose wire numbers run from 100 up to 2004 with gaps between blocks, so a
 * constant's number differs from its ordinal. getValue() supplies the number when a command is
 * encoded, and fromValue() maps a decoded number back through an explicit switch, returning null
 * for any number no constant carries. The constant list and the switch must be kept in step by
 * hand: a constant added without a matching case encodes fine but decodes to null.
 */
public enum IMCMD implements WireEnum {
    SEND_MESSAGE(100),
    GET_MESSAGES_BY_USER(200),
    /**
     * 203 follows 200 directly; 201 and 202 have no constant, so fromValue(201) returns null.
     */
    GET_MESSAGES_BY_USER_INIT(203),
    GET_MESSAGES_BY_CONVERSATION(301),
    GET_MESSAGE_BY_ID(302),
    LOAD_MESSAGES_BY_INDEX_RANGE(303),
    GET_RECENT_MESSAGES(304),
    GET_CMD_MESSAGES(305),
    CHECK_MESSAGES_PER_USER(306),
    NEW_MSG_NOTIFY(500),
    STRANGER_NEW_MSG_NOTIFY(501),
    NEW_P2P_MSG_NOTIFY(502),
    NEW_PREVIEW_MSG_NOTIFY(503),
    MARK_READ_NOTIFY(504),
    SEND_ONLINE(600),
    SEND_OFFLINE(601),
    CLIENT_ACK(602),
    BATCH_CLIENT_ACK(603),
    /**
     * The 600 block skips from 603 to 609, so a peer sending 605 decodes to null here.
     */
    CREATE_CONVERSATION_V2(609),
    GET_CONVERSATION_INFO_V2(610),
    GET_CONVERSATION_INFO_LIST_V2(611),
    GET_CONVERSATION_PARTICIPANTS(612),
    ADD_CONVERSATION_PARTICIPANTS(613),
    REMOVE_CONVERSATION_PARTICIPANTS(614),
    LEAVE_CONVERSATION(615),
    DISSOLVE_CONVERSATION(616),
    UPDATE_CONVERSATION_PARTICIPANT(617),
    BATCH_UPDATE_CONVERSATION_PARTICIPANT(618),
    SET_CONVERSATION_CORE_INFO(619),
    UPSERT_CONVERSATION_CORE_EXT_INFO(620),
    SET_CONVERSATION_SETTING_INFO(621),
    UPSERT_CONVERSATION_SETTING_EXT_INFO(622),
    GET_CONVERSATION_PARTICIPANTS_READ_INDEX(623),
    GET_CONVERSATION_PARTICIPANTS_MIN_INDEX(624),
    BATCH_GET_CONVERSATION_PARTICIPANTS_READINDEX(625),
    GET_USER_CONVERSATION_LIST(626),
    GET_TICKET(627),
    SET_CONVERSATION_SILENT(628),
    UPDATE_CONVERSATION_PARTICIPANT_SILENT(629),
    /**
     * A new block starts at 700, so 630 through 699 are unmapped.
     */
    DELETE_CONVERSATION(700),
    DELETE_MESSAGE(701),
    RECALL_MESSAGE(702),
    MARK_CONVERSATION_READ(703),
    MARK_ALL_CONVERSATIONS_READ(704),
    MODIFY_MESSAGE_PROPERTY(705),
    UNREAD_COUNT_REPORT(706),
    MARK_MESSAGE(707),
    PULL_MARK_MESSAGE(708),
    BATCH_UNMARK_MESSAGE(709),
    MARK_MSG_UNREAD_COUNT_REPORT(710),
    MARK_MSG_GET_UNREAD_COUNT(711),
    BROADCAST_SEND_MESSAGE(800),
    BROADCAST_RECV_MESSAGE(801),
    PREVIEWER_GET_CONVERSATION_INFO_LIST(900),
    PREVIEWER_GET_MESSAGES_BY_CONVERSATION(901),
    PROFILE_GET_INFO(1000),
    SEND_USER_ACTION(1001),
    GET_CONFIGS(1002),
    GET_BLOCKLIST(1100),
    CHECK_IN_BLOCKLIST(1101),
    SET_BLOCKLIST(1102),
    GET_STRANGER_CONVERSATION_LIST(1200),
    GET_STRANGER_MESSAGES(1201),
    DELETE_STRANGER_CONVERSATION(1202),
    DELETE_STRANGER_MESSAGE(1203),
    MARK_STRANGER_CONVERSATION_READ(1204),
    MARK_ALL_STRANGER_CONVERSATIONS_READ(1205),
    DELETE_ALL_STRANGER_CONVERSATIONS(1206),
    /**
     * The last two constants jump to 2003 and 2004; nothing between 1207 and 2002 maps to a
     * constant.
     */
    GET_MEDIA_UPLOAD_TOKEN(2003),
    GET_MEDIA_URLS(2004);

    /**
     * newEnumAdapter resolves numbers through fromValue by reflection, so that method must keep
     * its name and its static int signature.
     */
    public static final ProtoAdapter<IMCMD> ADAPTER = ProtoAdapter.newEnumAdapter(IMCMD.class);

    /**
     * The number written on the wire; ordinal() would give 1 for GET_MESSAGES_BY_USER instead of
     * its 200, so stored or transmitted codes must use this value.
     */
    private final int value;

    IMCMD(int value) {
        this.value = value;
    }

    /**
     * Lookup is a switch with one case per constant rather than a scan of values(): fromValue(627)
     * returns GET_TICKET, while fromValue(607) falls to default. A duplicate number would stop the
     * switch from compiling, which keeps the values unique.
     */
    public static IMCMD fromValue(int value) {
        switch (value) {
            case 100: return SEND_MESSAGE;
            case 200: return GET_MESSAGES_BY_USER;
            case 203: return GET_MESSAGES_BY_USER_INIT;
            case 301: return GET_MESSAGES_BY_CONVERSATION;
            case 302: return GET_MESSAGE_BY_ID;
            case 303: return LOAD_MESSAGES_BY_INDEX_RANGE;
            case 304: return GET_RECENT_MESSAGES;
            case 305: return GET_CMD_MESSAGES;
            case 306: return CHECK_MESSAGES_PER_USER;
            case 500: return NEW_MSG_NOTIFY;
            case 501: return STRANGER_NEW_MSG_NOTIFY;
            case 502: return NEW_P2P_MSG_NOTIFY;
            case 503: return NEW_PREVIEW_MSG_NOTIFY;
            case 504: return MARK_READ_NOTIFY;
            case 600: return SEND_ONLINE;
            case 601: return SEND_OFFLINE;
            case 602: return CLIENT_ACK;
            case 603: return BATCH_CLIENT_ACK;
            case 609: return CREATE_CONVERSATION_V2;
            case 610: return GET_CONVERSATION_INFO_V2;
            case 611: return GET_CONVERSATION_INFO_LIST_V2;
            case 612: return GET_CONVERSATION_PARTICIPANTS;
            case 613: return ADD_CONVERSATION_PARTICIPANTS;
            case 614: return REMOVE_CONVERSATION_PARTICIPANTS;
            case 615: return LEAVE_CONVERSATION;
            case 616: return DISSOLVE_CONVERSATION;
            case 617: return UPDATE_CONVERSATION_PARTICIPANT;
            case 618: return BATCH_UPDATE_CONVERSATION_PARTICIPANT;
            case 619: return SET_CONVERSATION_CORE_INFO;
            case 620: return UPSERT_CONVERSATION_CORE_EXT_INFO;
            case 621: return SET_CONVERSATION_SETTING_INFO;
            case 622: return UPSERT_CONVERSATION_SETTING_EXT_INFO;
            case 623: return GET_CONVERSATION_PARTICIPANTS_READ_INDEX;
            case 624: return GET_CONVERSATION_PARTICIPANTS_MIN_INDEX;
            case 625: return BATCH_GET_CONVERSATION_PARTICIPANTS_READINDEX;
            case 626: return GET_USER_CONVERSATION_LIST;
            case 627: return GET_TICKET;
            case 628: return SET_CONVERSATION_SILENT;
            case 629: return UPDATE_CONVERSATION_PARTICIPANT_SILENT;
            case 700: return DELETE_CONVERSATION;
            case 701: return DELETE_MESSAGE;
            case 702: return RECALL_MESSAGE;
            case 703: return MARK_CONVERSATION_READ;
            case 704: return MARK_ALL_CONVERSATIONS_READ;
            case 705: return MODIFY_MESSAGE_PROPERTY;
            case 706: return UNREAD_COUNT_REPORT;
            case 707: return MARK_MESSAGE;
            case 708: return PULL_MARK_MESSAGE;
            case 709: return BATCH_UNMARK_MESSAGE;
            case 710: return MARK_MSG_UNREAD_COUNT_REPORT;
            case 711: return MARK_MSG_GET_UNREAD_COUNT;
            case 800: return BROADCAST_SEND_MESSAGE;
            case 801: return BROADCAST_RECV_MESSAGE;
            case 900: return PREVIEWER_GET_CONVERSATION_INFO_LIST;
            case 901: return PREVIEWER_GET_MESSAGES_BY_CONVERSATION;
            case 1000: return PROFILE_GET_INFO;
            case 1001: return SEND_USER_ACTION;
            case 1002: return GET_CONFIGS;
            case 1100: return GET_BLOCKLIST;
            case 1101: return CHECK_IN_BLOCKLIST;
            case 1102: return SET_BLOCKLIST;
            case 1200: return GET_STRANGER_CONVERSATION_LIST;
            case 1201: return GET_STRANGER_MESSAGES;
            case 1202: return DELETE_STRANGER_CONVERSATION;
            case 1203: return DELETE_STRANGER_MESSAGE;
            case 1204: return MARK_STRANGER_CONVERSATION_READ;
            case 1205: return MARK_ALL_STRANGER_CONVERSATIONS_READ;
            case 1206: return DELETE_ALL_STRANGER_CONVERSATIONS;
            case 2003: return GET_MEDIA_UPLOAD_TOKEN;
            case 2004: return GET_MEDIA_URLS;
            // Null marks an unknown command; callers that switch on the result or call getValue()
            // on it must check for it first.
            default: return null;
        }
    }

    @Override
    public int getValue() {
        return value;
    }
}
