/*
 * Contract for modules that set themselves up against the shared BaseApplication.
 */
package com.dradebex.library.business;

public interface IComponentApplication {
    void init(BaseApplication application);
}
