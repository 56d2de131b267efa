package hr.taltalix.common.ui;

import java.util.EventListener;

/**
 * Prima potvrdu ili odustajanje s {@link CommitCancelPanel}-a.
 */
public interface CommitCancelListener extends EventListener {

    void onCommit(CommitEvent event);

    void onCancel(CancelEvent event);
}
