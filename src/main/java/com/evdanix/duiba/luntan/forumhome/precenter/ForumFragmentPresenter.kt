/*
 * Marks forum home presenters; adds nothing to TopicListPresenter's loading contract.
 */
package com.evdanix.duiba.luntan.forumhome.precenter

import com.evdanix.duiba.luntan.topiclist.presenter.TopicListPresenter

public interface ForumFragmentPresenter: TopicListPresenter {
}
