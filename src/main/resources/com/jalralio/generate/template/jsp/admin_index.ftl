<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8"%>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>${tableName}</title>
</head>
<body>
<h2>${tableName}</h2>
<p><a href="../view/${tableName}">add</a></p>
<table border="1">
	<thead>
		<tr><#list list as col><th>${col.comment?has_content?then(col.comment, col.columnName)}</th></#list><th></th></tr>
	</thead>
	<tbody id="rows"></tbody>
</table>
<p><button onclick="load(page - 1)">&lt;</button> <span id="page"></span> <button onclick="load(page + 1)">&gt;</button></p>
<script>
var columns = [<#list list as col>"${col.columnName}"<#sep>, </#list>], key = "${key!}", page = 1;
function post(url, body) {
	return fetch(url, {method: "POST", headers: {"Content-Type": "application/x-www-form-urlencoded"}, body: body})
		.then(function (r) { return r.json(); });
}
function load(p) {
	if (p < 1) return;
	post(location.pathname, "page=" + p + "&pageSize=20").then(function (res) {
		if (p > 1 && p > res.data.totalPage) return;
		page = p;
		document.getElementById("page").textContent = page + " / " + res.data.totalPage;
		var rows = document.getElementById("rows");
		rows.innerHTML = "";
		res.data.list.forEach(function (row) {
			var tr = rows.insertRow();
			columns.forEach(function (c) { tr.insertCell().textContent = row[c] == null ? "" : row[c]; });
			var td = tr.insertCell(), edit = document.createElement("a"), del = document.createElement("button");
			edit.href = "../view/${tableName}?id=" + encodeURIComponent(row[key]);
			edit.textContent = "edit";
			del.textContent = "delete";
			del.onclick = function () {
				post("../delete/${tableName}", "ids=" + encodeURIComponent(row[key])).then(function () { load(page); });
			};
			td.appendChild(edit);
			td.appendChild(del);
		});
	});
}
load(1);
</script>
</body>
</html>
