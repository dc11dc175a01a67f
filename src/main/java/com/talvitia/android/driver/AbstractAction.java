/*
 * Base for actions that keeps the owning CategoryProvider and builds the name from the subclass
 * code, leaving the code and category to subclasses.
 */
package com.talvitia.android.driver;

/**
 * Implements the ActionHandler interface
 * 
 */
public abstract class AbstractAction implements ActionHandler {
    private CategoryProvider owner;
    
    @Override
    public abstract Integer getCode();
    
    @Override
    public void setOwner(CategoryProvider owner) {
        this.owner = owner;
    }

    @Override
    public CategoryProvider getOwner() {
        return owner;
    }
    
    @Override 
    public String getName() {
       return "action://"+getCode().toString();
    }
    
    @Override
    public abstract Version getCategory();
    
}
