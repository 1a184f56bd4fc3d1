/*
 * Holds a contact's name, phone, email and address as strings, each with a getter and setter and
 * null until it is set.
 */
package com.midalin.model;

public class ContactInfo
{
	private String name;
	private String phone;
	private String email;
	private String address;

	public String getName()
	{
		return this.name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getPhone()
	{
		return this.phone;
	}

	public void setPhone(String phone)
	{
		this.phone = phone;
	}

	public String getEmail()
	{
		return this.email;
	}

	public void setEmail(String email)
	{
		this.email = email;
	}

	public String getAddress()
	{
		return this.address;
	}

	public void setAddress(String address)
	{
		this.address = address;
	}
}
