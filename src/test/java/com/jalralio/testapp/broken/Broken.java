package com.jalralio.testapp.broken;

import com.jalralio.core.jfinal.BaseModel;

/**
 * 无法实例化的模型
 */
@SuppressWarnings("serial")
public abstract class Broken extends BaseModel<Broken> {
}
