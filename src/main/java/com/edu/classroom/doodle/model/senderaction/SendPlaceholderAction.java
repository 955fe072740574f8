/*
 * Action with no extra fields whose protected constructor leaves every base field null or zero.
 */
package com.edu.classroom.doodle.model.senderaction;

public class SendPlaceholderAction extends SendAction {
    protected SendPlaceholderAction() {
        super(null, 0, null, null, 0);
    }
}
