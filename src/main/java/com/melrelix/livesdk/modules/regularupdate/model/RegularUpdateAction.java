/*
 * Plain holder for one update action from a response: actionId selects the processor from
 * ActionProcessorFactory, and parameters keeps its string argument.
 */
package com.melrelix.livesdk.modules.regularupdate.model;

public class RegularUpdateAction {

    private int actionId;
    
    private String parameters;

    public int getActionId() {
        return actionId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public String getParameters() {
        return parameters;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
    }
    
    
}
