<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>${tableName}</title>
</head>
<body>
<h2>${tableName}</h2>
<form id="form" onsubmit="save(); return false;">
<#list list as col>
	<p><label>${col.comment?has_content?then(col.comment, col.columnName)}</label>
	<input name="${col.columnName}" value="${"$"}{v.get('${col.columnName}')}"<#if col.columnName == (key!"")> readonly</#if>></p>
</#list>
	<p><button type="submit">save</button> <a href="../viewList/${tableName}">back</a></p>
</form>
<script>
function save() {
	var where = {};
	Array.prototype.forEach.call(document.getElementById("form").elements, function (e) {
		if (e.name) where[e.name] = e.value;
	});
	fetch("../modify/${tableName}", {method: "POST", headers: {"Content-Type": "application/x-www-form-urlencoded"},
			body: "where=" + encodeURIComponent(JSON.stringify(where))})
		.then(function (r) { return r.json(); })
		.then(function (res) {
			if (res.success) location.href = "../viewList/${tableName}";
			else alert(res.message);
		});
}
</script>
</body>
</html>
