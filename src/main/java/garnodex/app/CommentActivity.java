/*
 * Lists comments for one feed item and posts new ones. The comment list, feed id and feed type
 * come from intent extras read in initUI, where CommentsPresenterImpl is built. On each resume the
 * presenter is told, and it fills the list with setList. A valid submit disables the input and
 * calls submitComment. The presenter then calls updateList to append the new comment and
 * updateLayout to re-enable the input. On leaving, onBackPressed returns RESULT_OK with "result"
 * set to true if anything was posted, and RESULT_CANCELED otherwise.
 */
package garnodex.app;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import garnodex.app.adapter.CommentsAdapter;
import garnodex.app.models.Comment;
import garnodex.app.presenters.CommentsPresenter;
import garnodex.app.presenters.CommentsPresenterImpl;
import garnodex.app.views.CommentView;

public class CommentActivity extends AppCompatActivity implements CommentView{

    Context context;
    ArrayList<Comment> comments;
    CommentsPresenter commentsPresenter;
    CommentsAdapter commentsAdapter;
    boolean isCommented = false;
    String feed_type;
    String feed_id;

    RecyclerView rvComments;
    ProgressBar pbComments;
    EditText etComments;
    Toolbar toolbar;
    ImageView ivSubmitComment;
    TextView tvCommentTitle;
    RelativeLayout rlCommentLayout;
    LinearLayout llBroken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Below API 16 the window fullscreen flag hides the status bar; newer versions use the
        // decor view's SYSTEM_UI_FLAG_FULLSCREEN instead.
        if (Build.VERSION.SDK_INT < 16) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
        setContentView(R.layout.activity_comment);

        context = this;

        // initUI creates both the toolbar and the presenter, so it must run before
        // setSupportActionBar, the listeners and onResume.
        initUI();

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setListeners();
    }

    /**
     * Method to initialize the views
     */
    private void initUI(){
        rvComments = (RecyclerView) findViewById(R.id.rvComments);
        rvComments.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rvComments.setLayoutManager(llm);

        toolbar = (Toolbar) findViewById(R.id.topbar);
        pbComments = (ProgressBar) findViewById(R.id.pbComments);
        pbComments.setVisibility(View.GONE);
        etComments = (EditText) findViewById(R.id.etComments);
        // The title view is looked up inside the toolbar, not the whole layout.
        tvCommentTitle = (TextView)toolbar.findViewById(R.id.tvCommentTitle);
        ivSubmitComment = (ImageView) findViewById(R.id.ivSubmitComment);
        rlCommentLayout = (RelativeLayout) findViewById(R.id.rlCommentLayout);
        llBroken = (LinearLayout) findViewById(R.id.llBroken);

        // updateList adds new comments to this same list, so the "comments_list" extra must be
        // present.
        comments = getIntent().getParcelableArrayListExtra("comments_list");
        feed_id = getIntent().getStringExtra("feed_id");
        feed_type = getIntent().getStringExtra("feed_type");

        // The presenter receives the list read from the intent, along with the feed type.
        commentsPresenter = new CommentsPresenterImpl(context, this, comments, feed_type);
    }

    /**
     * Method to set listeners
     */
    private void setListeners(){
        ivSubmitComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isEmpty catches empty text only, so a comment of only spaces is still sent.
                if (TextUtils.isEmpty(etComments.getText()))
                    etComments.setError("Write something!!");
                else {
                    // The input and button stay disabled until updateLayout turns them back on, so
                    // one comment can't be sent twice while the request is pending.
                    etComments.setEnabled(false);
                    ivSubmitComment.setEnabled(false);
                    commentsPresenter.submitComment(etComments.getText().toString(), feed_id);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every resume, including the first, just after onCreate.
        commentsPresenter.onResume();
    }

    @Override
    public void showProgress() {
        pbComments.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        pbComments.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void changeCommentLayout(boolean flag) {
        if (flag){
            rlCommentLayout.setVisibility(View.VISIBLE);
        }else{
            rlCommentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Method to update the list after submitting a new comment
     * @param comment comment which is submitted
     */
    @Override
    public void updateList(Comment comment) {
        // The new comment goes into the intent list. If an adapter already exists it is only
        // notified; otherwise one is built over this list.
        comments.add(comment);
        if (commentsAdapter != null){
            commentsAdapter.notifyDataSetChanged();
        }else{
            commentsAdapter = new CommentsAdapter(comments, context);
            rvComments.setAdapter(commentsAdapter);
        }
        etComments.invalidate();

        // onBackPressed reads this flag to decide which result to return.
        isCommented = true;

        // The count is the list size after the add, so three stored comments read "3 people
        // commented".
        tvCommentTitle.setText(comments.size() + " people commented");

        // The last index is the item count minus one, so with five comments the list scrolls to
        // position 4, the new one.
        rvComments.getLayoutManager().smoothScrollToPosition(rvComments, null, commentsAdapter.getItemCount()-1);
    }

    /**
     * Method to fill comments in list
     */
    @Override
    public void setList(ArrayList<Comment> comments) {
        // The adapter is built from the parameter, not the comments field, and it replaces any
        // earlier adapter.
        commentsAdapter = new CommentsAdapter(comments, context);
        rvComments.setAdapter(commentsAdapter);
        tvCommentTitle.setText(comments.size() + " people commented");
    }

    /**
     * Method to invalidate layout after success execution
     * @param invalidate true if reset the values
     */
    @Override
    public void updateLayout(boolean invalidate) {
        // The text is cleared only when invalidate is true, but both controls are re-enabled
        // either way, so a failed send keeps what the user typed.
        if (invalidate)
            etComments.setText("");
        ivSubmitComment.setEnabled(true);
        etComments.setEnabled(true);
    }

    /**
     * Method to show or hide the broken layout
     */
    @Override
    public void showOrHideRobot(boolean show) {
        if (show){
            llBroken.setVisibility(View.VISIBLE);
        }else{
            llBroken.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The toolbar's up arrow goes through onBackPressed so that the result is set before
        // closing.
        if (item.getItemId() == (android.R.id.home)) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        // RESULT_OK with "result" true tells the caller that at least one comment was posted here.
        if (isCommented) {
            returnIntent.putExtra("result", true);
            setResult(RESULT_OK, returnIntent);
        }
        else {
            setResult(RESULT_CANCELED, returnIntent);
        }
        finish();
    }
}
