package com.selnoren.taxi.driver.fragment.more;

import com.selnoren.taxi.driver.fragment.assist.PersonalSettingFragment;
import com.selnoren.taxi.driver.fragment.assist.ProfileSetFragment;
import com.selnoren.taxi.driver.fragment.assist.SettingFragment;
import com.selnoren.taxi.driver.view.slidingmenu.activity.BaseFragment;

/**
 * The pages of the "more" screen by type: 1 the driver's profile, 2 the personal settings ("me"),
 * 3 the settings. Any other type has no page.
 */
public class FragmentFactory {

    public BaseFragment createFragment(int type) {
        switch (type) {
            case 1:
                return new ProfileSetFragment();
            case 2:
                return new PersonalSettingFragment();
            case 3:
                return new SettingFragment();
            default:
                return null;
        }
    }
}
