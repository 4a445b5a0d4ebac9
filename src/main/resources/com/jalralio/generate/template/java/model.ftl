package ${model.packageName};

import com.jalralio.core.jfinal.BaseModel;

/**
 * ${model.comment!}
 */
@SuppressWarnings("serial")
public class ${model.tableName} extends BaseModel<${model.tableName}> {

	@Override
	public String tableName() {
		return "${model.dbName}";
	}

	@Override
	public String tableKey() {
		return "${model.dbKey}";
	}
}
