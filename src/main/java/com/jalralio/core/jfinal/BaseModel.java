/*
 * Base for ActiveRecord models that gives each subclass generic paging, single-row lookup,
 * insert-or-update and bulk delete, all driven by request JSON. Each operation takes the table
 * name and primary key from the model's mapped Table. The private where helper turns JSON keys
 * that match real columns into equality conditions with placeholders, filling the same parameter
 * list the SQL later runs with. Writes report through a CodeBean that carries a success flag and a
 * message.
 */
package com.jalralio.core.jfinal;

import com.alibaba.fastjson.JSONObject;
import com.jfinal.plugin.activerecord.Db;
import com.jfinal.plugin.activerecord.Model;
import com.jfinal.plugin.activerecord.Page;
import com.jfinal.plugin.activerecord.Record;
import com.jfinal.plugin.activerecord.Table;
import com.jalralio.utils.CodeBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;

/**
 * 数据模型基类
 * @ClassName: BaseModel
 */
@SuppressWarnings("serial")
public abstract class BaseModel<M extends BaseModel<M>> extends Model<M> {

	/**
	 * 是否映射此模型
	 */
	public boolean isEnable() {
		return true;
	}

	/**
	 * 数据表名
	 */
	public abstract String tableName();

	/**
	 * 数据表主键，为空时使用id
	 */
	public abstract String tableKey();

	/**
	 * 获取视图名称，不含.jsp
	 * @Title: view
	 */
	public String view(String modelName, JSONObject para) {
		// viewList wins when both flags are set; with neither flag set the result is null.
		if (para.getBooleanValue("viewList")) return modelName + "/index";
		if (para.getBooleanValue("view")) return modelName + "/modify";
		return null;
	}

	/**
	 * 分页查询，where中的字段作为相等条件
	 * @Title: getPaging
	 */
	public Page<Record> getPaging(int page, int pageSize, JSONObject para, JSONObject where, HttpSession session) {
		Table table = _getTable();
		List<Object> paras = new ArrayList<>();
		// Column names reach the SQL only if the table declares them, and values go through
		// placeholders; e.g. {age:2, nothing:1} becomes " where 1 = 1 and `age` = ?" with paras
		// [2].
		return Db.paginate(page, pageSize, "select *", "from `" + table.getName() + "`" + where(table, where, paras), paras.toArray());
	}

	/**
	 * 查询单条数据，id为空时返回空记录
	 * @Title: showModel
	 */
	public Record showModel(String id, JSONObject where) {
		// A blank id returns an empty Record without querying, whereas an unmatched id makes
		// findFirst return null.
		if (StringUtils.isBlank(id)) return new Record();
		Table table = _getTable();
		List<Object> paras = new ArrayList<>();
		// The key condition comes after the helper's conditions, so the id is added to paras last
		// to line up with the final placeholder.
		String sql = "select * from `" + table.getName() + "`" + where(table, where, paras) + " and `" + table.getPrimaryKey()[0] + "` = ?";
		paras.add(id);
		return Db.findFirst(sql, paras.toArray());
	}

	/**
	 * 保存数据，主键为空时新增，否则修改
	 * @Title: modifyModel
	 */
	public CodeBean<BaseModel<?>> modifyModel(JSONObject where, HttpSession session) {
		Table table = _getTable();
		String key = table.getPrimaryKey()[0];
		Object id = where.get(key);
		// An absent or blank key value means insert; any other value updates the row with that
		// key.
		boolean insert = id == null || StringUtils.isBlank(id.toString());
		for (Map.Entry<String, Object> entry : where.entrySet()) {
			// Only real columns are copied, and the key is skipped here so an insert never carries
			// a key value.
			if (table.hasColumnLabel(entry.getKey()) && !key.equals(entry.getKey())) set(entry.getKey(), entry.getValue());
		}
		if (!insert) set(key, id);
		boolean ok = insert ? save() : update();
		return new CodeBean<BaseModel<?>>(ok, ok ? "保存成功" : "保存失败", this);
	}

	/**
	 * 删除数据，ids以逗号分隔
	 * @Title: deleteModel
	 */
	public CodeBean<Object> deleteModel(String ids) {
		if (StringUtils.isBlank(ids)) return new CodeBean<Object>(false, "请选择要删除的数据");
		String[] idArray = ids.split(",");
		Table table = _getTable();
		String sql = "delete from `" + table.getName() + "` where `" + table.getPrimaryKey()[0] + "` in ("
				+ StringUtils.repeat("?", ",", idArray.length) + ")";
		// Success depends on at least one row being deleted, so ids that match nothing report
		// failure; e.g. "3,7" yields in (?,?) with two parameters.
		boolean ok = Db.update(sql, (Object[]) idArray) > 0;
		return new CodeBean<Object>(ok, ok ? "删除成功" : "删除失败");
	}

	/**
	 * 拼接where中属于此表字段的相等条件
	 */
	private String where(Table table, JSONObject where, List<Object> paras) {
		// Starting with 1 = 1 lets every condition be appended with "and", and it keeps the clause
		// valid when no key matches.
		StringBuilder sql = new StringBuilder(" where 1 = 1");
		for (Map.Entry<String, Object> entry : where.entrySet()) {
			if (table.hasColumnLabel(entry.getKey())) {
				sql.append(" and `").append(entry.getKey()).append("` = ?");
				paras.add(entry.getValue());
			}
		}
		return sql.toString();
	}
}
