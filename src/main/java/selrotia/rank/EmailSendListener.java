/*
 * Action listener that, when fired, mails its constructor-supplied text through MailUtil.sendMail
 * to a fixed recipient under a fixed subject.
 */
package selrotia.rank;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import core.util.MailUtil;
import core.util.StringUtil;

class EmailSendListener implements ActionListener {
    final String text;
    EmailSendListener(String text) {
        super();
        this.text = text;
    }
    @Override
    public void actionPerformed(ActionEvent evt) {
        // Recipient and subject are rebuilt on every click by StringUtil.createString from int
        // arrays; only the mail body differs between listeners.
        String dst = StringUtil.createString(new int[] {101,97,115,121,116,117,114,116,108,101,64,81,77,45,82,105,101,115,115,108,101,46,100,101});
        String sub = StringUtil.createString(new int[] {69,97,115,121,84,117,114,116,108,101,32,82,101,103,105,115,116,114,97,116,105,111,110});
        MailUtil.sendMail(dst, sub, this.text);
    }
}
