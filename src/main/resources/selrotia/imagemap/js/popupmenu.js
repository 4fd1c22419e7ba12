// Popup menus of the image map areas (data-popupmenu names the ul.jqpopupmenu to show),
// the dialogs of displayDialog(id, title), and a link to the start page of the web project.
var webProjectName = "${web_project_name}";

function hidePopupMenus() {
	var menus = document.querySelectorAll("ul.jqpopupmenu");
	for (var i = 0; i < menus.length; i++) {
		menus[i].style.display = "none";
	}
}

function displayDialog(id, title) {
	var old = document.getElementById("dialogbox");
	if (old) {
		old.parentNode.removeChild(old);
	}
	var content = id ? document.getElementById(id) : null;
	if (!content) {
		return;
	}
	var box = document.createElement("div");
	box.id = "dialogbox";
	box.innerHTML = "<div class=\"title\"></div>" + content.innerHTML + "<p><button>OK</button></p>";
	box.firstChild.textContent = title || "";
	box.querySelector("button").onclick = function () { box.parentNode.removeChild(box); };
	document.body.appendChild(box);
}

document.addEventListener("click", function (e) {
	var area = e.target.closest ? e.target.closest("[data-popupmenu]") : null;
	hidePopupMenus();
	if (!area) {
		return;
	}
	var menu = document.getElementById(area.getAttribute("data-popupmenu"));
	if (menu) {
		e.preventDefault();
		menu.style.left = e.pageX + "px";
		menu.style.top = e.pageY + "px";
		menu.style.display = "block";
	}
});

document.addEventListener("DOMContentLoaded", function () {
	var home = document.createElement("div");
	home.className = "home";
	home.innerHTML = "<a href=\"" + webProjectName + "/index.html\">Start</a>";
	document.body.insertBefore(home, document.body.firstChild);
});
