package duia.living.sdk.record.dg.entity;

/**
 * A chapter mark of a replay; the replay room fills RecordCCKitControl's list with them.
 */
public class ChapterInfo {
}
