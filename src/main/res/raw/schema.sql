CREATE TABLE tb_websites (
    website_id TEXT PRIMARY KEY,
    parent_id TEXT,
    website_type_id INTEGER,
    app_name TEXT,
    event_name TEXT,
    access_code TEXT,
    admin_access_code TEXT,
    is_live INTEGER,
    config TEXT,
    path_config TEXT,
    google_map_key TEXT,
    child_pdf_name TEXT,
    child_text_description TEXT,
    popup_text TEXT,
    child_events TEXT,
    event_logo TEXT
);

CREATE TABLE tb_announcements (
    announcement_id INTEGER PRIMARY KEY,
    title TEXT,
    description TEXT,
    created_date TEXT,
    updated_date TEXT
);

CREATE TABLE tb_click_count (
    click_id INTEGER,
    item_id INTEGER,
    label TEXT,
    user_id TEXT,
    click_time TEXT
);

CREATE TABLE tb_personal_events (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    website_id TEXT,
    user_id TEXT,
    title TEXT,
    start_time TEXT,
    end_time TEXT,
    updated_date TEXT
);

CREATE TABLE tb_user_event_relation (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    website_id TEXT,
    user_id TEXT,
    event_id TEXT,
    updated_date TEXT
);

CREATE TABLE tb_user_destination_relation (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    website_id TEXT,
    user_id TEXT,
    destination_id TEXT,
    updated_date TEXT
);

CREATE TABLE tb_user_exhibitor_relation (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    website_id TEXT,
    user_id TEXT,
    exhibitor_id TEXT,
    updated_date TEXT
);

CREATE TABLE tb_user_attendee_relation (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    website_id TEXT,
    user_id TEXT,
    attendee_id TEXT,
    updated_date TEXT
);

CREATE TABLE tb_schedule_clone (
    event_id INTEGER PRIMARY KEY,
    event_type INTEGER,
    parent_id INTEGER,
    name TEXT,
    long_desc TEXT,
    event_date TEXT,
    start_time TEXT,
    end_time TEXT,
    location TEXT,
    room TEXT,
    event_sem TEXT,
    survey_url TEXT,
    track TEXT,
    filter2 TEXT,
    filter3 TEXT,
    updated_date TEXT
);

CREATE TABLE tb_pending_operations (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    table_name TEXT,
    column_name TEXT,
    column_value TEXT,
    operation TEXT,
    user_id TEXT
);

CREATE TABLE tb_surveys (
    survey_id INTEGER PRIMARY KEY,
    event_id TEXT,
    survey_url TEXT,
    updated_date TEXT
);

CREATE TABLE tb_welcome_content (
    letter_content TEXT,
    updated_date TEXT,
    one_row INTEGER DEFAULT 1 UNIQUE
);

CREATE TABLE tb_aboutus (
    about_us_content TEXT,
    updated_date TEXT,
    one_row INTEGER DEFAULT 1 UNIQUE
);

CREATE TABLE tb_about_app (
    about_app_content TEXT,
    about_app_content_2 TEXT,
    updated_date TEXT,
    one_row INTEGER DEFAULT 1 UNIQUE
);

CREATE TABLE tb_attendees (
    attendee_id TEXT PRIMARY KEY,
    first_name TEXT,
    last_name TEXT,
    email TEXT,
    title TEXT,
    company_name TEXT,
    address1 TEXT,
    address2 TEXT,
    city TEXT,
    state TEXT,
    zip TEXT,
    country TEXT,
    website TEXT,
    linkedin_url TEXT,
    photo_name TEXT,
    attendee_bio TEXT,
    twitter_handle TEXT,
    phone TEXT,
    office_phone TEXT,
    home_phone TEXT,
    other_phone TEXT,
    industry1 TEXT,
    industry2 TEXT,
    industry3 TEXT,
    updated_date TEXT
);

CREATE TABLE tb_matchmaking (
    matchmaking_id INTEGER PRIMARY KEY,
    name TEXT,
    item_values TEXT,
    sort_order INTEGER,
    updated_date TEXT
);

CREATE TABLE tb_exhibitors (
    exhibitor_id INTEGER PRIMARY KEY,
    website_id TEXT,
    exhibitor_name TEXT,
    booth TEXT,
    featured_exhibitor TEXT,
    custom1 TEXT,
    custom2 TEXT,
    updated_date TEXT
);

CREATE TABLE tb_crack_the_code (
    min_game_score INTEGER,
    updated_date TEXT,
    one_row INTEGER DEFAULT 1 UNIQUE
);

CREATE TABLE tb_artwork (
    artwork_id INTEGER PRIMARY KEY,
    artwork_type TEXT,
    image_name TEXT,
    device_type TEXT,
    banner_size TEXT,
    module TEXT,
    user_group TEXT,
    show_time TEXT,
    updated_date TEXT
);

CREATE TABLE tb_destinations (
    destination_id TEXT PRIMARY KEY,
    website_id TEXT,
    name TEXT,
    address TEXT,
    latitude REAL,
    longitude REAL,
    updated_date TEXT
);

CREATE TABLE tb_speakers (
    speaker_id TEXT PRIMARY KEY,
    website_id TEXT,
    first_name TEXT,
    last_name TEXT,
    title TEXT,
    company TEXT,
    bio TEXT,
    updated_date TEXT
);

CREATE TABLE tb_user_speaker_relation (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    website_id TEXT,
    user_id TEXT,
    speaker_id TEXT,
    updated_date TEXT
);

CREATE TABLE tb_user_leads (
    local_lead_id INTEGER PRIMARY KEY AUTOINCREMENT,
    website_id TEXT,
    user_id TEXT,
    first_name TEXT,
    last_name TEXT,
    company TEXT,
    email TEXT,
    qualifiers TEXT,
    is_deleted TEXT,
    updated_date TEXT
);

CREATE TABLE tb_user_leads_sync (
    local_lead_id INTEGER PRIMARY KEY,
    website_id TEXT,
    user_id TEXT,
    first_name TEXT,
    last_name TEXT,
    company TEXT,
    email TEXT,
    qualifiers TEXT,
    is_deleted TEXT,
    updated_date TEXT
);

CREATE TABLE tb_lead_qualifiers (
    qualifier_id TEXT PRIMARY KEY,
    website_id TEXT,
    qualifier TEXT,
    updated_date TEXT
);

CREATE TABLE tb_user_checkins (
    checkin_id TEXT PRIMARY KEY,
    website_id TEXT,
    user_id TEXT,
    event_id TEXT,
    checkin_time TEXT,
    updated_date TEXT
);

CREATE TABLE tb_user_checkins_sync (
    checkin_id TEXT PRIMARY KEY,
    website_id TEXT,
    user_id TEXT,
    event_id TEXT,
    checkin_time TEXT,
    updated_date TEXT
);

CREATE TABLE tb_sync_personal_events (
    id INTEGER PRIMARY KEY,
    website_id TEXT,
    user_id TEXT,
    updated_date TEXT
);

CREATE TABLE tb_user_event_notes (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    website_id TEXT,
    user_id TEXT,
    event_id TEXT,
    event_type INTEGER,
    event_notes TEXT,
    updated_date TEXT
);

CREATE TABLE tb_user_exhibitor_notes (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    website_id TEXT,
    user_id TEXT,
    exhibitor_id TEXT,
    exhibitor_notes TEXT,
    updated_date TEXT
);

CREATE TABLE tb_user_attendee_notes (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    website_id TEXT,
    user_id TEXT,
    attendee_id TEXT,
    attendee_notes TEXT,
    updated_date TEXT
);

CREATE TABLE tb_user_speaker_notes (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    website_id TEXT,
    user_id TEXT,
    speaker_id TEXT,
    speaker_notes TEXT,
    updated_date TEXT
);
