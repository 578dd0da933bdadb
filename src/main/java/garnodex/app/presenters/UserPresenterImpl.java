/*
 * Routes the user screen by tag. The tag "user_login", compared ignoring case, opens the login
 * fragment, and any other tag, including an empty one, opens signup. A null tag throws
 * NullPointerException.
 */
package garnodex.app.presenters;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import garnodex.app.views.UserView;

public class UserPresenterImpl implements UserPresenter {

    Context context;
    FragmentManager fragmentManager;
    UserView userView;

    public UserPresenterImpl(Context context, FragmentManager fragmentManager, UserView userView) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.userView = userView;
    }

    @Override
    public void checkUserTag(String tag){
        if(tag.equalsIgnoreCase("user_login")){
            userView.openLoginFragment();
        }else {
            userView.openSignupFragment();
        }
    }
}
