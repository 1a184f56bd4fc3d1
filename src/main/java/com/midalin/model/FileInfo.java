/*
 * Describes one file through name, url, md5, size, version, path and remark strings, on top of
 * BaseBean's error fields. Size is stored as text, not as a number. CategoryBean.setItems indexes
 * these objects by name, so files that share a name collapse to the last one there.
 */
package com.midalin.model;

public class FileInfo extends BaseBean
{
	private String name;
	private String url;
	private String md5;
	private String size;
	private String version;
	private String path;
	private String remark;

	public String getName()
	{
		return this.name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getUrl()
	{
		return this.url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public String getMd5()
	{
		return this.md5;
	}

	public void setMd5(String md5)
	{
		this.md5 = md5;
	}

	public String getSize()
	{
		return this.size;
	}

	public void setSize(String size)
	{
		this.size = size;
	}

	public String getVersion()
	{
		return this.version;
	}

	public void setVersion(String version)
	{
		this.version = version;
	}

	public String getPath()
	{
		return this.path;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	public String getRemark()
	{
		return remark;
	}

	public void setRemark(String remark)
	{
		this.remark = remark;
	}
}
