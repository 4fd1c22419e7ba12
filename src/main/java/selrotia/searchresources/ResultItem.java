/*
 * Holds one search hit: a path with a file name derived from it, a process id that also serves as
 * the type code, and several text fields. The graph-specific setters write into the generic fields
 * (graph name into section, graph comment into comment, element name into category, location into
 * author). Equality and hashing depend only on parent path, process name and file name, so a
 * HashSet keeps one item per such triple. clone is shallow.
 */
package selrotia.searchresources;

import java.util.List;
import java.util.Map;

import core.util.File_Util;
import core.util.StringUtil;

import selrotia.SelroTiaUtil;

/**
 * A keyword search result item.
 */
class ResultItem implements Cloneable {

    // The path of this result
    private String path;
    // File name derived from the path
    private String fileName;
    // The page number of the result
    private int pageNumber;
    // The line number of the result
    private int lineNumber;
    private boolean active;

    /**
     * Doubles as the type code: setType, setData and both setProcessId overloads write it, and
     * getType and getProcessId both return it.
     */
    private int processId;
    private String section;
    private String kind;
    private String category;
    private String author;
    private String note;
    private String comment;

    /**
     * Used only by toExtendedString here; clone shares the same map rather than copying it.
     */
    public Map<String,Object> attributes;
    List<String> tags;

    public Object userData = null;

    public ResultItem() {
    }

    /**
     * Sets the path of this result.
     * Sets the {@link #fileName}, too. <br><br>
     *
     * @param path
     */
    public void setPath(String path) {
        this.path = path;
        // A null path leaves the previous fileName in place.
        if (path != null) {
            fileName = File_Util.Instance().getBaseName2(path, true);
        }
    }

    public String getPath() {
        return path;
    }

    public void setProcessId(int processId) {
        this.processId = processId;
    }

    public void setProcessId(Integer processIdObj) {
        // A null id leaves the current processId unchanged instead of failing on unboxing.
        if (processIdObj == null) {
            return;
        }
        this.processId = processIdObj.intValue();
    }

    public int getProcessId() {
        return processId;
    }

    public void setLineNumber(int lineNumber) {
        this.lineNumber = lineNumber;
    }

    public int getLineNumber() { return lineNumber; }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public boolean getActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getFileName() { return fileName; }

    public String getProcessName() {
        // Resolved through SelroTiaUtil on every call and not cached.
        String processName = SelroTiaUtil.Instance().getProcessName(processId,null);
        return processName;
    }

    public String getParentPath() {
        String processFullPath = SelroTiaUtil.Instance().getProcessPath(path,null,processId);
        // Cuts at the last "/": "a/b/c" gives "a/b", and a path with no slash gives "".
        int pos=StringUtil.lastIndexOf(processFullPath,"/");
        if (pos>-1) {
            processFullPath = processFullPath.substring(0,pos);
        } else {
            processFullPath="";
        }
        return processFullPath;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getSection() {
        return section;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getKind() {
        return kind;
    }

    public void setComment(String comment) {
        this.comment=comment;
    }

    public String getComment() {
        return comment;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthor() {
        return author;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return note;
    }

    // The process owner, the referenced value, the node's text and the row's info text
    private String owner;
    private String name;
    private String nodeText;
    private String info;
    private String url;

    public void setOwner(String owner) {
        this.owner = owner;
    }

    /**
     * Returns the value stored by setOwner.
     */
    public String getPow() {
        return owner;
    }

    /** The type code of the file (200, 500, 100, 300), shown as its type text. */
    public void setData(Integer type) {
        // A null type goes through the Integer overload and leaves the current value unchanged.
        setProcessId(type);
    }

    public void setType(int type) {
        setProcessId(type);
    }

    public int getType() {
        return processId;
    }

    /** "P", "PM", "PK" or "T". */
    public String getTypeText() {
        // Maps processId to its type text through SelroTiaUtil, with "" as the default.
        return SelroTiaUtil.convertTypeToTypeStr(processId, "");
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** The process owner of the graph, shown in the POW column. */
    public void setGraphName(String graphName) {
        // Stored in section, so getSection returns it and it becomes part of toKeyString.
        setSection(graphName);
    }

    public void setGraphComment(String graphComment) {
        setComment(graphComment);
    }

    /** The element, "ID|REF|TXT|KTXT" for an id. */
    public void setElementName(String elementName) {
        setCategory(elementName);
    }

    /** The texts of the nodes holding the element. */
    public void setLocation(String location) {
        setAuthor(location);
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setNodeText(String nodeText) {
        this.nodeText = nodeText;
    }

    public String getNodeText() {
        return nodeText;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Both getParentPath and getProcessName call SelroTiaUtil, so each toString, hashCode and
        // equals call does lookups rather than reading stored values.
        sb.append(getParentPath());
            sb.append("|");
        sb.append(getProcessName());
            sb.append("|");
        sb.append(fileName);
        return sb.toString();
    }

    /**
     * Null fields appear as the text "null", because StringBuilder appends null Strings that way.
     */
    public String toKeyString() {
        StringBuilder sb = new StringBuilder();
        sb.append(getParentPath());
            sb.append("|");
        sb.append(getProcessName());
            sb.append("|");
        sb.append(fileName);
            sb.append("|");
        sb.append(this.section);
            sb.append("|");
        sb.append(this.comment);
            sb.append("|");
        sb.append(this.category);
            sb.append("|");
        sb.append(this.author);
            sb.append("|");
        sb.append(this.note);
        return sb.toString();
    }

    public String toExtendedString() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.toKeyString());
            sb.append("|");
        // The map is appended through its own toString, and a null map appears as "null".
        sb.append(this.attributes);
        return sb.toString();
    }

    @Override
    public int hashCode() {
        // Consistent with equals, since both use toString. Items that differ only in section,
        // comment or other fields outside toString count as equal.
        return toString().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ResultItem) {
            ResultItem other = (ResultItem)obj;
            return toString().equals(other.toString());
        }
        return false;
    }

    @Override
    public Object clone() {
        ResultItem i;
        try {
            // super.clone already copies every field, including owner, name, nodeText, info, url,
            // attributes and userData. The assignments that follow repeat that copy, and tags
            // stays the same shared list.
            i = (ResultItem) super.clone();
            i.path = path;
            i.fileName = fileName;
            i.pageNumber = pageNumber;
            i.lineNumber = lineNumber;
            i.active = active;
            i.processId = processId;
            i.section = section;
            i.kind = kind;
            i.category = category;
            i.author = author;
            i.note = note;
            i.comment = comment;
            i.tags = tags;
        }
        catch (CloneNotSupportedException cne) {
            // ResultItem implements Cloneable, so super.clone is not expected to throw here; if it
            // does, the method returns null.
            cne.printStackTrace();
            i = null;
        }
        return i;
    }

}
