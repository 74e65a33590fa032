/*
 * Hands out one fragment per integer index for the account recovery and activation screens. It
 * builds each fragment on its first request and returns the same cached object afterwards. Callers
 * reach a single shared factory through getInstance, so the cache lives as long as that instance
 * does. A fragment fetched twice for the same index is therefore the same object both times.
 */
package com.melvavio.one.modules.personal.account.view.pwd;

import com.melvavio.one.base.view.BaseFragment;
import com.melvavio.one.modules.scan.view.tcode.ActivationSuccessFragment;
import com.melvavio.one.modules.scan.view.tcode.AlreadyActivationFragment;
import com.melvavio.one.modules.scan.view.tcode.NotActivationFragment;
import com.melvavio.one.modules.scan.view.tcode.WelcomeFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 找密码以及重置等等
 */

public class AccountFragmentFactory {

    /**
     * Indexes passed to getFragment; each named value selects one fragment class in its switch.
     */
    public static final int FIND_ACCOUNT = 0;    //找账号
    public static final int HINT_PWD = 1;        //找密码 hint
    public static final int FIND_PWD = 2;        //找密码
    public static final int RESET_PWD = 3;       //重设密码
    private static AccountFragmentFactory instance;

    public static final int NOT_ACTIVATION = 4;         //TCODE未激活
    public static final int ALREADY_ACTIVATION = 5;     //TCODE已被激活
    public static final int ACTIVATION_SUCCESS = 6;     //TCODE激活成功
    public static final int WELCOME = 9;                //Welcome页

    /**
     * Cache keyed by index, holding at most one entry per index; an index with no matching case is
     * stored with a null value.
     */
    private final Map<Integer, BaseFragment> fragments = new HashMap<>();

    private AccountFragmentFactory() {

    }

    /**
     * Creates the instance on first use. It tests for null once before the class lock and again
     * inside it, so only callers that find no instance take the lock.
     */
    public static AccountFragmentFactory getInstance() {
        if (instance == null) {
            synchronized (AccountFragmentFactory.class) {
                if (instance == null) {
                    instance = new AccountFragmentFactory();
                }
            }
        }
        return instance;
    }

    /**
     * Looks in the cache first. For example, getFragment(RESET_PWD) builds a ResetPwdFragment
     * once, and later calls with 3 return that same object. An index with no case, such as 7,
     * falls to default, caches null under 7 and returns null on every call.
     */
    public BaseFragment getFragment(int index) {
        BaseFragment fragment = null;
        if(fragments.containsKey(index)) {
            fragment = fragments.get(index);
        } else {
            switch (index) {
                case FIND_ACCOUNT:
                    fragment = new FindAccountFragment();
                    break;
                case HINT_PWD:
                    fragment = new HintPwdFragment();
                    break;
                case FIND_PWD:
                    fragment = new FindPwdFragment();
                    break;
                case RESET_PWD:
                    fragment = new ResetPwdFragment();
                    break;
                case NOT_ACTIVATION:
                    fragment = new NotActivationFragment();
                    break;
                case ALREADY_ACTIVATION:
                    fragment = new AlreadyActivationFragment();
                    break;
                case ACTIVATION_SUCCESS:
                    fragment = new ActivationSuccessFragment();
                    break;
                case WELCOME:
                    fragment = new WelcomeFragment();
                    break;
                default:
                    break;
            }
            fragments.put(index, fragment);
        }
        return fragment;
    }

}
