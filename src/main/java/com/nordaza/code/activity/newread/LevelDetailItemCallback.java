/*
 * Routes clicks from the level detail list. A level row opens NewReadBookListActivity for that
 * level, and a book click is passed straight to the activity's openBook.
 */
package com.nordaza.code.activity.newread;

import android.content.Intent;

import com.nordaza.code.activity.newread.adapter.LevelDetailAdapter;
import com.nordaza.code.model.model.NewReadBook;

class LevelDetailItemCallback implements LevelDetailAdapter.LevelItemListener {
    final NewReadLevelDetailActivity activity;

    LevelDetailItemCallback(NewReadLevelDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void openLevelBooks(int index) {
        // index must be a valid position in activity.levelBooks, which is read twice: once for the
        // level name used as the title and once for the level id.
        String levelName = activity.levelBooks.get(index).getLevelName();
        String level = activity.levelBooks.get(index).getLevelId();
        Intent intent = new Intent(activity,
                NewReadBookListActivity.class);
        // The list is opened as type 1, with the level code and the activity's bookId as the
        // curriculum id. It uses request code 151, the same code the other screens here use.
        intent.putExtra(NewReadBookListActivity.activityTypeExtra, 1);
        intent.putExtra(NewReadBookListActivity.titleNameExtra, levelName);
        intent.putExtra(NewReadBookListActivity.levelCodeExtra, level);
        intent.putExtra(NewReadBookListActivity.curriculumIdExtra,
                activity.bookId);
        activity.startActivityForResult(intent,
                151);
    }

    @Override
    public void onBookClicked(NewReadBook book) {
        activity.openBook(book);
    }
}
