/*
 * Keeps the BaseApplication handed to init in a public field, so the component can reach the host
 * application later.
 */
package com.ellazo.agent.ui;

import com.dradebex.library.business.BaseApplication;
import com.dradebex.library.business.IComponentApplication;

public class AgentApplication extends BaseApplication implements IComponentApplication {
    public BaseApplication mBaseApplication;
    @Override
    public void init(BaseApplication application) {
        this.mBaseApplication = application;
    }
}
