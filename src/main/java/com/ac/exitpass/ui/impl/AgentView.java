/*
 * Receives an agent entity and, separately, a list of agent log entries; also offers
 * finishActivity and showToast.
 */
package com.ac.exitpass.ui.impl;

import com.ac.exitpass.model.entity.AgentEntity;
import com.ac.exitpass.model.entity.AgentLogEntity;

import java.util.List;

public interface AgentView {

    void setAgent(AgentEntity agentEntity);

    void getAgentLog(List<AgentLogEntity.DataEntity> dataEntities);

    void finishActivity();

    void showToast(String msg);
}
